package com.dallefen.haiker.util

/** Analytics events, each with the id it is logged under. */
object Fa {
    sealed class MarkingModeSelection(val id: String) {
        object Precise : MarkingModeSelection("marking_mode_precise")
        object FreeTap : MarkingModeSelection("marking_mode_free_tap")
    }
}
