package mapview

import android.app.Activity
import android.view.View
import androidx.core.view.doOnLayout
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.tiles.SelectedMapType
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

/**
 * The merge screen's map: the tracks to merge, and the merged preview over them. [callbacks] are the map
 * screen's click and camera listeners, which the preview does not take.
 */
class TrackMapController(
    val activity: Activity,
    val map: GoogleMap,
    val mapType: SelectedMapType,
    val preferences: Preferences,
    vararg callbacks: (() -> Unit)?,
) {
    private val tracks = mutableListOf<Polyline>()
    private val preview = mutableListOf<Polyline>()

    private fun line(points: List<MapPoint>, color: Int, width: Float) =
        map.addPolyline(PolylineOptions().addAll(points.map { LatLng(it.latitude, it.longitude) }).color(color).width(width))

    fun showTracks(items: List<Track>) {
        tracks.forEach(Polyline::remove)
        tracks.clear()
        items.mapTo(tracks) { line(it.points, it.color, preferences.trackLineWidth.toFloat()) }
    }

    /** Moves the camera to take in every track. */
    fun fitTracks() = fit(tracks.flatMap { it.points }, false)

    /** Takes the merged preview off the map. */
    fun clear() {
        preview.forEach(Polyline::remove)
        preview.clear()
    }

    /** Draws [lines] as the merged preview and moves the camera to take them in. */
    fun zoomToBounds(lines: List<List<MapPoint>>, animate: Boolean) {
        lines.mapTo(preview) { line(it, PREVIEW_COLOR, preferences.trackLineWidth * 2f) }
        fit(preview.flatMap { it.points }, animate)
    }

    private fun fit(points: List<LatLng>, animate: Boolean) {
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder().apply { points.forEach { include(it) } }.build()
        // The camera can take in bounds only once the map has its size.
        activity.findViewById<View>(R.id.figureEditMapFragment).doOnLayout {
            val update = CameraUpdateFactory.newLatLngBounds(bounds, PADDING)
            if (animate) map.animateCamera(update) else map.moveCamera(update)
        }
    }

    companion object {
        const val PADDING = 48
        const val PREVIEW_COLOR = 0xFF1E88E5.toInt()
    }
}
