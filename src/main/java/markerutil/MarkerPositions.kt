/*
 * Copies a map marker's latitude and longitude into the app's MapPoint.
 */
package markerutil

import com.dallefen.haiker.model.MapPoint
import com.google.android.gms.maps.model.Marker

object MarkerPositions {
    fun toMapPoint(marker: Marker): MapPoint = MapPoint(marker.position.latitude, marker.position.longitude)
}
