/*
 * Holds a track or area as a Room entity whose colour and points can be changed in place on the
 * same object.
 */
package com.dallefen.haiker.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A track or, with type Area, a closed area. */
@Entity
data class Track(
    @PrimaryKey override val id: String,
    override val name: String,
    override val description: String,
    var color: Int,
    override var points: List<MapPoint>,
    override val type: FigureType,
    override val photos: List<Photo> = emptyList(),
    override var mapId: Int? = null,
    override var isVisible: Boolean = true,
    override val createdAt: Long = System.currentTimeMillis(),
) : MapFigure() {
    val renderColor: Int get() = color
    /**
     * An alias, not a copy: setting coordinates replaces points on this same Track.
     */
    var coordinates: List<MapPoint> get() = points; set(value) { points = value }
}
