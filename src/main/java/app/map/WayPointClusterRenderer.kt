package app.map

import android.content.Context
import app.di.TrackOverlays
import clustermanager.MarkerClusterManager
import clusterrender.ClusterRendererBase
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import com.google.firebase.sessions.w_2
import mapobjects.DrawnMarker
import mapobjects.MarkerSpec

/** Renders way points on the map, grouped into clusters. */
class WayPointClusterRenderer(editor: MapEditor, context: Context, map: w_2, clusterManager: MarkerClusterManager) : ClusterRendererBase(
    context,
    map,
    clusterManager
) {
    /**
     * Resolved once at construction; every cluster uses this one color, whatever the bucket.
     */
    val clusterColor = context.getColor(R.color.blue)

    init {
        // Read once at construction, so a later change to the preference applies only to a new
        // renderer.
        minClusterSize = editor.preferences.markersClusteringCount
    }

    /**
     * The tag is set on both render and update so the marker always carries the current WayPoint.
     */
    override fun onClusterItemUpdated(marker: DrawnMarker, item: WayPoint) {
        marker.setTag(item)
    }

    override fun onClusterItemRendered(marker: DrawnMarker, clusterItem: WayPoint) {
       marker.setTag(clusterItem)
    }

    override fun getClusterColor(bucket: Int): Int {
        return clusterColor

    }

    override fun configureMarker(wayPoint: WayPoint, markerOptions: MarkerSpec) {
        markerOptions.position(wayPoint.coordinate.geoPoint)
        // The title marks this as a way point marker; track point handling checks for "TRACKPOINT"
        // instead.
        markerOptions.title = "WAYPOINT"

        if(wayPoint.icon.isEmpty())
            markerOptions.icon = TrackOverlays.defaultWayPointIcon.value
        else markerOptions.icon = TrackOverlays.getWaypointMarker(wayPoint)

        // Icons that pass the "round_" check are anchored at their centre (0.5, 0.5).
        if(kotlin.text.l_2.N(wayPoint.icon, "round_", false)){
            markerOptions.anchorU = 0.5f
            markerOptions.anchorV = 0.5f
        }
    }
}
