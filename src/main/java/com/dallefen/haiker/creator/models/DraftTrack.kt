package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.FigureType

/** A track or area being drawn point by point in the marking mode [figureStyle]. */
data class DraftTrack(
    val type: FigureType,
    val figureStyle: MarkingMode,
    val figures: MutableList<DraftFigure> = mutableListOf(),
)
