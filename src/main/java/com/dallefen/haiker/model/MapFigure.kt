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
    val figureDescription: String get() = description
    var group: Int? get() = mapId; set(value) { mapId = value }
    @Ignore @JvmName("isVisibleNow") fun isVisible(): Boolean = isVisible

    /**
     * This figure with the style of its kind where it has none of its own (no colour, no icon) and
     * the given visibility. Text colour, opacity and width are drawing values the figure does not store.
     */
    fun withMetaData(color: Int, textColor: Int, opacity: Float, width: Int, icon: String, isVisible: Boolean = this.isVisible): MapFigure = when (this) {
        is Track -> copy(color = if (this.color == 0) color else this.color, isVisible = isVisible)
        is WayPoint -> copy(icon = icon.takeIf { this.icon.isEmpty() } ?: this.icon, isVisible = isVisible)
        else -> this
    }
}
