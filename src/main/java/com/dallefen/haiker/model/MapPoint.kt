package com.dallefen.haiker.model

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import java.io.Serializable
import java.util.Date

/**
 * One point of a figure. An elevation of NaN means the point has none; the time stamp and the
 * heart rate are known only for recorded points.
 */
data class MapPoint(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double = Double.NaN,
    val timeStamp: Date? = null,
    val hr: Int? = null,
) : Serializable {
    val geoPoint: LatLng get() = LatLng(latitude, longitude)

    /** Distance to [other] in meters, along the WGS84 ellipsoid. */
    fun distance(other: MapPoint): Double {
        val result = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result)
        return result[0].toDouble()
    }

    fun fullInfo(): String = "lat=$latitude, lon=$longitude, ele=$elevation, time=${timeStamp?.time}, hr=$hr"
}
