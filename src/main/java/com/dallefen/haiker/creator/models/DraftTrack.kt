package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.FigureType

/** A track or area being drawn point by point in the marking mode [figureStyle]. */
data class DraftTrack(
    val type: FigureType,
    var figureStyle: MarkingMode,
    val figures: MutableList<DraftFigure> = mutableListOf(),
    /** The saved figure being edited; empty for a new one. */
    val id: String = "",
) {
    val points get() = figures
    var markingMode by ::figureStyle

    /** Its points change: what was measured of them is stale (nothing is kept yet). */
    fun invalidate() = Unit
}
