/*
 * Holds a single point as a Room entity that the map clustering library can place, because
 * getPosition reads its one coordinate.
 */
package com.dallefen.haiker.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

/** A single marked point with an icon. */
@Entity
data class WayPoint(
    @PrimaryKey override val id: String,
    override var mapId: Int?,
    override val name: String,
    override val description: String,
    val coordinate: MapPoint,
    var icon: String,
    override val photos: List<Photo> = emptyList(),
    val color: Int = 0,
    override var isVisible: Boolean = true,
    override val createdAt: Long = System.currentTimeMillis(),
) : MapFigure(), ClusterItem {
    /**
     * A waypoint has a null type because it is neither a Track nor an Area.
     */
    override val type: FigureType? get() = null
    /**
     * Derived, not stored: always a one-element list built from coordinate.
     */
    override val points: List<MapPoint> get() = listOf(coordinate)
    override fun getPosition(): LatLng = coordinate.geoPoint
}
