package com.dallefen.haiker.db

import androidx.room.Embedded
import com.dallefen.haiker.model.MyMap

/** A map with the number of its tracks, areas and waypoints; the totals are filled in later. */
data class MapWithCounts(
    @Embedded val myMap: MyMap,
    val trackCount: Int,
    val areaCount: Int,
    val waypointCount: Int,
    val distance: Double? = null,
    val area: Double? = null,
    val distanceFormatted: String? = null,
    val areaFormatted: String? = null,
) {
    val id: Int get() = myMap.id
    val name: String get() = myMap.name
    val createdAt: Long get() = myMap.createdAt
    val formattedTotalLength: String? get() = distanceFormatted
    val formattedTotalArea: String? get() = areaFormatted
}
