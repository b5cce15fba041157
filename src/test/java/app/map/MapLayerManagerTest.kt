/*
 * Builds a GoogleMap from a MapView that is measured and laid out at 400x300 under Robolectric,
 * and checks what MapLayerManager puts on it. The preview test shows a track and then a waypoint,
 * and expects each figure to replace the last one and move the camera. The online test expects a
 * map type that is not a Google one to blank the base map at once. It expects a CachedTileProvider
 * overlay to appear only after the main looper has run 500 ms.
 */
package app.map

import android.os.Looper
import android.view.View
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.PredefinedOnlineMapType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapLayerManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun map(): GoogleMap {
        val view = MapView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 400, 300)
        var map: GoogleMap? = null
        view.getMapAsync { map = it }
        // getMapAsync delivers the map through the main looper, so the looper is idled before map
        // is read; map!! fails if the callback never ran.
        shadowOf(Looper.getMainLooper()).idle()
        return map!!
    }

    @Test
    fun previewShowsOneFigureAtATimeAndFitsTheCamera() {
        val map = map()
        val layer = MapLayerManager(context, map, GoogleMapType("Terrain", GoogleMap.MAP_TYPE_TERRAIN), Preferences(context))
        // Building the manager applies the Google type's terrain constant to the map.
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.mapType)

        layer.showFigure(Track("t1", "t1", "", 0xFF00FF00.toInt(), listOf(MapPoint(46.0, 7.0), MapPoint(46.2, 7.3)), FigureType.Track), true)
        assertEquals(2, map.polylines.single().points.size)
        val target = map.cameraPosition.target
        // The camera target must fall inside the track's box, 46.0..46.2 by 7.0..7.3.
        assertTrue(target.latitude in 46.0..46.2 && target.longitude in 7.0..7.3)

        layer.showFigure(WayPoint("w1", 1, "Hut", "", MapPoint(45.5, 6.5), ""), true)
        // Showing the waypoint removed the track's polyline, and the single point is framed at
        // zoom 14.
        assertTrue(map.polylines.isEmpty())
        assertEquals(45.5, map.markers.single().position.latitude, 0.0)
        assertEquals(14f, map.cameraPosition.zoom)
    }

    @Test
    fun onlineMapTypeGetsItsTilesOverlaidAfterADelay() {
        val map = map()
        MapLayerManager(context, map, PredefinedOnlineMapType("Topo", "https://tiles.example/{z}/{x}/{y}.png", 17, false, null), Preferences(context))
        // An online type sets MAP_TYPE_NONE right away, but no tile overlay exists yet.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        assertTrue(map.tileOverlays.isEmpty())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val provider = map.tileOverlays.single().tileProvider as CachedTileProvider
        // The provider carries the 17 given as the map type's maximum zoom.
        assertEquals(17, provider.maxZoomLevel)
    }
}
