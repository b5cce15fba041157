package com.dallefen.haiker.model

import com.dallefen.haiker.creator.models.MapMarker

/** A point marker of the figure being edited that can be shown selected. */
interface SelectedTrackMarker : SelectedFigure, MapMarker {
    fun select()

    /** The marker leaves the map. */
    fun remove()
}
