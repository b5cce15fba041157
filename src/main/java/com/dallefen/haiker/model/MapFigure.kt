package com.dallefen.haiker.model

import androidx.room.Ignore
import java.io.Serializable

/** What tracks, areas and waypoints share; [mapId] is the map (group) the figure belongs to. */
abstract class MapFigure : Serializable {
    abstract val id: String
    abstract val name: String
    abstract val description: String
    abstract val type: FigureType?
    abstract val points: List<MapPoint>
    abstract val photos: List<Photo>
    abstract val createdAt: Long
    abstract var mapId: Int?
    abstract var isVisible: Boolean

    val figureName: String get() = name
    var group: Int? get() = mapId; set(value) { mapId = value }
    @Ignore @JvmName("isVisibleNow") fun isVisible(): Boolean = isVisible
}
