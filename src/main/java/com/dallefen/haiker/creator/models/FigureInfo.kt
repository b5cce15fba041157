package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

/** The GPS track being recorded: its points and the registration that feeds it locations. */
class FigureInfo(val points: MutableList<MapPoint>) {
    var trackDraftListener: Listener? = null

    fun interface Listener {
        fun remove()
    }
}
