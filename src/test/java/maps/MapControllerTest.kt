/*
 * Builds a MapController on an OfflineMapView inside a plain activity. The view is measured and
 * laid out at 1080 by 1920, and the controller gets the same size. The tests check that tracks,
 * areas and way points reach the VTM map's layers, and that the bounds and zoom follow them. They
 * also check that selecting a marker sets the selected figure and clearing the selection removes
 * it.
 */
package maps

import android.app.Activity
import android.os.Looper
import android.view.View
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import mapview.OfflineMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.MarkerItem
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapControllerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun controller(): MapController {
        val view = OfflineMapView(activity)
        // Measuring and laying out gives the map view a real size before the controller is built
        // on it.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        // The null arguments leave the controller's optional collaborators out, since these tests
        // do not use them.
        return MapController(activity, view, Preferences(activity), null, 1080, 1920, null, null, null, null, null, null, null, null)
    }

    @Test
    fun tracksAreaAndWayPointsGoOnTheVtmMap() {
        val controller = controller()

        controller.fitFiguresOnMap(
            listOf(
                Track("t1", "t1", "", 0xFF00FF00.toInt(), listOf(MapPoint(46.0, 7.0), MapPoint(46.1, 7.1)), FigureType.Track),
                Track("a1", "a1", "", 0xFFFF0000.toInt(), listOf(MapPoint(45.9, 6.9), MapPoint(45.9, 7.0), MapPoint(46.0, 6.95)), FigureType.Area),
                WayPoint("w1", 1, "Hut", "", MapPoint(46.05, 7.05), "text"),
            ),
            false
        )
        // The layers are read only after the posted main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle()

        val lines = controller.map.layers().filterIsInstance<PathLayer>()
        // Two path layers are expected: the track keeps its two points, while the area's three
        // points become four.
        assertEquals(listOf(2, 4), lines.map { it.points.size })
        val wayPoint = controller.wayPointLayer.itemList.single() as MarkerItem
        assertEquals("w1", wayPoint.uid)
        // A width above zero shows that the way point got a drawn symbol.
        assertTrue(wayPoint.marker.bitmap.width > 0)
        val box = controller.getBoundBox()
        // The box must cover every figure: latitudes 45.9 (area) to 46.1 (track), longitudes 6.9
        // (area) to 7.1 (track).
        assertTrue(box.minLatitude <= 45.9 && box.maxLatitude >= 46.1 && box.minLongitude <= 6.9 && box.maxLongitude >= 7.1)

        val zoom = controller.map.mapPosition.zoomLevel
        controller.zoomIn()
        // zoomIn is expected to raise the zoom level by exactly one, with no looper idling
        // between.
        assertEquals(zoom + 1, controller.map.mapPosition.zoomLevel)
    }

    /** MapActionClickListener 4: a point at the centre becomes the selected one; clearing the selection gives it back its plain symbol. */
    @Test
    fun pointAddedAtTheCentreIsSelectedUntilTheSelectionIsCleared() {
        val controller = controller()
        val marker = controller.createMarker(controller.center, "p1") as MarkerItem
        controller.select(marker)
        assertEquals("p1", (controller.selectedTrackFigure as SelectedTrackMarker).id)
        assertTrue(marker.marker != null)

        controller.clearSelection()
        assertNull(controller.selectedTrackFigure)
        // With no marker of its own, the item shows the layer's default symbol.
        assertNull(marker.marker)
    }
}
