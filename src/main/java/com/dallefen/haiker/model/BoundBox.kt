package com.dallefen.haiker.model

import java.io.Serializable

/** A latitude/longitude rectangle, such as the visible part of the map. */
data class BoundBox(
    val minLatitude: Double,
    val minLongitude: Double,
    val maxLatitude: Double,
    val maxLongitude: Double,
) : Serializable
