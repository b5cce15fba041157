/*
 * Draws clustered way points, with each marker carrying its WayPoint as tag, a shared cluster
 * colour and a cluster threshold taken from preferences.
 */
package app.map

import android.content.Context
import app.map.OnlineMapEditor
import app.di.TrackOverlays
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** Renders way points on the map, grouped into clusters. */
class WayPointClusterRenderer(editor: OnlineMapEditor, context: Context, map: GoogleMap, clusterManager: ClusterManager<WayPoint>) : DefaultClusterRenderer<WayPoint>(
    context,
    map,
    clusterManager
) {
    val clusterColor = context.getColor(R.color.blue)

    init {
        // Groups smaller than the preferred count are drawn as individual markers rather than as a
        // cluster.
        minClusterSize = editor.preferences.markersClusteringCount
    }

    override fun onClusterItemUpdated(item: WayPoint, marker: Marker) {
        // The tag is set again on update because a reused marker could otherwise still point at
        // its previous way point.
        marker.setTag(item)
    }

    override fun onClusterItemRendered(clusterItem: WayPoint, marker: Marker) {
       marker.setTag(clusterItem)
    }

    override fun getColor(bucket: Int): Int {
        // Every bucket size returns the same blue, so clusters differ only by the number shown.
        return clusterColor

    }

    override fun onBeforeClusterItemRendered(wayPoint: WayPoint, markerOptions: MarkerOptions) {
        markerOptions.position(wayPoint.coordinate.geoPoint)
        markerOptions.title("WAYPOINT")
        // A way point is moved by dragging its marker (the screen's onWaypointDrag stores it).
        markerOptions.draggable(true)

        if(wayPoint.icon.isEmpty())
            markerOptions.icon(TrackOverlays.waypointIcon.value)
        else markerOptions.icon(TrackOverlays.getWaypointMarker(wayPoint))

        // "round_" icons are centred on the point; other icons keep the default bottom-centre
        // anchor.
        if(wayPoint.icon.startsWith("round_", false)){
            markerOptions.anchor(0.5f, 0.5f)
        }
    }
}
