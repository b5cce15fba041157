package com.dallefen.haiker.util

/** Analytics events, each with the id it is logged under. */
object Fa {
    sealed class MarkingModeSelection(val id: String) {
        object Precise : MarkingModeSelection("marking_mode_precise")
        object FreeTap : MarkingModeSelection("marking_mode_free_tap")
    }

    sealed class RandomActions(override val id: String) : ShowcaseAction {
        object ShowcaseIntroCancelled : RandomActions("showcase_intro_cancelled")
        object ShowcaseIntroDone : RandomActions("showcase_intro_done")
    }
}
