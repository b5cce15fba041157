/*
 * Handles marker taps while a figure is edited: "TRACKPOINT" markers are wrapped and passed to
 * editor.addPoint. Mode 2 always recentres, other modes only when centerMapOnPoint is set.
 */
package app.map

import app.map.OnlineMapEditor
import com.dallefen.haiker.creator.models.TrackPointMarker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import markerutil.MarkerPositions

class TrackPointItemHandler(val editor: OnlineMapEditor, val mode: Int) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(item: Marker): Boolean {
        when (mode) {

            2 -> if (item.title == "TRACKPOINT") {
                val marker = TrackPointMarker()
                marker.marker = item
                editor.addPoint(marker)
                editor.moveCamera(MarkerPositions.toMapPoint(item), false)
            }

            else -> if (item.title == "TRACKPOINT") {

                val marker = TrackPointMarker()
                marker.marker = item

                editor.addPoint(marker)
                if (editor.preferences.centerMapOnPoint)
                    editor.moveCamera(MarkerPositions.toMapPoint(item), false)
            }
        }
        // Returning true marks every tap as handled, so the map's default camera move and info
        // window never run.
        return true
    }
}
