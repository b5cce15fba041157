/*
 * Wraps a GoogleMap with one displayed figure and its tile source, and also assembles an
 * EventRecord from the same fields. The map constructor disables the toolbar, zoom controls and
 * gestures, then applies the initial map type. Google types switch the native layer directly.
 * Online types blank the base map and post a MapLayerRunnable half a second later. showFigure
 * swaps the drawn marker, polyline or polygon and can fit the camera via zoomToPoints. The
 * no-argument constructor starts with empty fields for the putMetadata/build path, which reads the
 * fields as other types.
 */
package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.di.TrackOverlays
import com.google.android.gms.maps.CameraUpdateFactory
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.PredefinedOnlineMapType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.GoogleMap
import events.EventRecord
import events.PayloadData
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.MarkerOptions
import java.io.Serializable

class MapLayerManager {
    /**
     * Every field is untyped and cast where it is used; build() and the map methods cast the same
     * fields to different types, so each field must hold what the method being called expects.
     */
    var mContext: Any? = null
    var mGoogleMap: Any? = null
    var mTileProvider: Any? = null
    var mPreferences: Any? = null
    var tileOverlay: Any? = null
    var currentMapType: Any? = null
    var markers: Serializable? = null
    var pointMarker: Any? = null
    var trackPolyline: Any? = null
    var areaPolygon: Any? = null

    /**
     * Initial map type goes through setMapType, so construction and later type changes share one
     * path.
     */
    constructor(context: Context, map: GoogleMap, mapType: MapType, preferences: Preferences) {

        mContext = context
        mGoogleMap = map
        currentMapType = mapType
        mPreferences = preferences

        map.resetMinMaxZoomPreference()
        markers = ArrayList<Any>()
        map.uiSettings.setMapToolbarEnabled(false)
        map.uiSettings.setZoomControlsEnabled(false)
        // With all gestures off the user cannot pan or zoom; only code moves the camera.
        map.uiSettings.setAllGesturesEnabled(false)

        setMapType(currentMapType as MapType)

    }

    /**
     * Leaves every field null, the state build() reports as missing and putMetadata rejects.
     */
    constructor()


    /**
     * The previous tile provider is cleaned up and its overlay removed before the new type is
     * applied, so at most one tile overlay stays attached.
     */
    fun setMapType(mapType: MapType) {

        Log.d(MapLayerManager::class.java.simpleName, "Setting map type")

        (mTileProvider as CachedTileProvider?)?.cleanup()
        currentMapType = mapType

        (tileOverlay as TileOverlay?)?.remove()
        tileOverlay = null

        // A MapType matching none of the three branches leaves the old base layer but with the
        // tile overlay already removed.
        when (mapType) {

            is GoogleMapType -> {
                (mGoogleMap as GoogleMap).setMapType(mapType.googleMapId)
                (mGoogleMap as GoogleMap).resetMinMaxZoomPreference()
                // Google's own layers need no tile overlay, so the delayed runnable is skipped.
                return
            }

            is PredefinedOnlineMapType -> {

                val name = mapType.name
                val maxZoomLevel = mapType.maxZoomLevel
                val mapURL = mapType.url

                (mGoogleMap as GoogleMap).setMapType(GoogleMap.MAP_TYPE_NONE)

                val handler = Handler(Looper.getMainLooper())
                // Runs on the main looper 500 ms later and receives this manager along with the
                // URL, name and maximum zoom.
                handler.postDelayed(MapLayerRunnable(this, mapURL, name, maxZoomLevel, 1), 500)
            }

            is CustomOnlineMapType -> {

                val name = mapType.name
                val maxZoomLevel = mapType.maxZoomLevel
                val mapURL = mapType.url

                (mGoogleMap as GoogleMap).setMapType(GoogleMap.MAP_TYPE_NONE)

                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(MapLayerRunnable(this, mapURL, name, maxZoomLevel, 1), 500)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun putMetadata(key: String, value: String) {
        // The metadata map must be set beforehand; when the field is null an IllegalStateException
        // names it as autoMetadata.
        val metadata = mTileProvider as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /** Assembles the event from the values set so far; fails when a required one is missing. */
    @Suppress("UNCHECKED_CAST")
    fun build(): EventRecord {
        // Each absent required value adds " name". With context and tileOverlay null, the message
        // becomes "Missing required properties: transportName uptimeMillis".
        var missing = if (mContext as String? == null) " transportName" else ""
        if (currentMapType as PayloadData? == null) missing = missing + " encodedPayload"
        if (mPreferences as Long? == null) missing = missing + " eventMillis"
        if (tileOverlay as Long? == null) missing = missing + " uptimeMillis"
        if (mTileProvider as HashMap<String, String>? == null) missing = missing + " autoMetadata"
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        // Only the first five values are checked; the map, marker and polyline/polygon slots pass
        // through, null included.
        return EventRecord(
            mContext as String?,
            mGoogleMap as Int?,
            currentMapType as PayloadData?,
            mPreferences as Long?,
            tileOverlay as Long?,
            mTileProvider as HashMap<String, String>?,
            markers as Int?,
            pointMarker as String?,
            trackPolyline as ByteArray?,
            areaPolygon as ByteArray?
        )
    }

    // Replace current figure -> draw selected figure
    fun showFigure (figure: MapFigure, animate: Boolean) {
        val map = mGoogleMap as GoogleMap
        val prefs = mPreferences as Preferences

        // Old marker, polyline and polygon are removed first, so at most one figure is on the map
        // after each call.
        val m2: Marker? = pointMarker as Marker?
        m2?.remove()

        val p2: Polyline? = trackPolyline as Polyline?
        p2?.remove()

        val a2: Polygon? = areaPolygon as Polygon?
        a2?.remove()

        when(figure) {
            is WayPoint -> {
                val markerOptions = MarkerOptions()
                markerOptions.position(figure.coordinate.geoPoint)
                markerOptions.title("WAYPOINT")

                // An empty icon name uses the default way point icon; any other name gets its own
                // marker.
                if(figure.icon.isEmpty())
                    markerOptions.icon(TrackOverlays.waypointIcon.value)
                else markerOptions.icon(TrackOverlays.getWaypointMarker(figure))

                // "round_" icons are anchored at their centre, not the default bottom-centre, so
                // the icon's middle sits on the coordinate.
                if(figure.icon.startsWith("round_", false)){
                    markerOptions.anchor(0.5f, 0.5f)
                }

                pointMarker = map.addMarker(markerOptions)
            }

            is Track -> {
                when(figure.type) {
                    FigureType.Track -> {
                        // A track needs at least two points to draw a line and an area at least
                        // three to draw a polygon; below that nothing new is drawn.
                        if(figure.points.size > 1)
                            trackPolyline = map.addPolyline(
                                TrackOverlays.createTrackOverlay(figure,prefs.showTrackStartEndMarkers,prefs.showTrackDirection,prefs.trackLineWidth))
                    }
                    FigureType.Area -> {
                        if(figure.points.size > 2)
                            areaPolygon = map.addPolygon(
                                TrackOverlays.createTrackLine(figure, prefs.trackLineWidth))
                    }
                }
            }
            else -> {}
        }
        if (animate)
            // animate only decides whether the camera is fitted at all; the fit itself passes
            // false and jumps without animation.
            zoomToPoints(this, figure.points.map { it.geoPoint }, false)
    }

    companion object {
        @JvmStatic
        fun zoomToPoints(layer: MapLayerManager, points: List<LatLng>, animate: Boolean) {
            val map = layer.mGoogleMap as GoogleMap

            // An empty list leaves the camera untouched. A single point gets a fixed zoom of 14,
            // since bounds of one point have no extent.
            if (points.isEmpty()) return
            else if (points.size == 1)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(points.first(), 14.0f))
            else {
                val builder = LatLngBounds.Builder()
                for (p in points) {
                    builder.include(p)
                }
                // The bounds cover every point with 25 px padding at the map's edges.
                val cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 25)
                if (animate) map.animateCamera(cu)
                else map.moveCamera(cu)
            }
        }
    }
}
