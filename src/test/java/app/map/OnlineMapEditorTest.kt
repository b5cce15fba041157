/*
 * Builds an OnlineMapEditor on a Robolectric GoogleMap laid out at 1080x1920 and records every
 * list of SelectedTrackMarker the editor reports. The first test passes the same five figures
 * twice and expects them drawn once: tracks as polylines, the area as a polygon, and waypoints as
 * markers tagged with their WayPoint. It also expects the bound box to cover them all. The second
 * test draws a draft track, swaps in a draft whose points carry the drawn markers, and taps two
 * points out of order. It expects the selection to run between them in track order.
 */
package app.map

import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.creator.models.TrackPointMarker
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineMapEditorTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each callback call appends one list, so the last entry is the latest selection.
     */
    private val selections = mutableListOf<List<SelectedTrackMarker>>()

    private fun editor(): OnlineMapEditor {
        val view = MapView(context)
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        var map: GoogleMap? = null
        view.getMapAsync { map = it }
        shadowOf(Looper.getMainLooper()).idle()
        // The trailing lambda is the selection callback; the map is usable only because the looper
        // was idled above.
        return OnlineMapEditor(context, map!!, Preferences(context)) { selections += it }
    }

    private fun track(id: String, type: FigureType, vararg points: Pair<Double, Double>) =
        Track(id, id, "", 0xFF00FF00.toInt(), points.map { MapPoint(it.first, it.second) }, type)

    private fun wayPoint(id: String, lat: Double, lon: Double) =
        WayPoint(id, 1, id, "", MapPoint(lat, lon), "")

    @Test
    fun mapFiguresAreDrawnAsLinesAreaAndMarkersAndReplacedOnUpdate() {
        val editor = editor()
        val figures = listOf(
            track("t1", FigureType.Track, 46.0 to 7.0, 46.1 to 7.1),
            track("t2", FigureType.Track, 46.2 to 7.2, 46.3 to 7.3, 46.4 to 7.2),
            track("a1", FigureType.Area, 45.9 to 6.9, 45.9 to 7.0, 46.0 to 6.95),
            wayPoint("w1", 46.5, 7.5),
            wayPoint("w2", 45.5, 6.5),
        )
        editor.fitFiguresOnMap(figures, false)
        // A second call with the same figures; the counts below show the first drawing was
        // replaced, not doubled.
        editor.fitFiguresOnMap(figures, false)

        // Polylines in figure order: t1 with 2 points and t2 with 3; the area shows up only as the
        // polygon.
        assertEquals(listOf(2, 3), editor.map.polylines.map { it.points.size })
        assertEquals(3, editor.map.polygons.single().points.size)
        assertEquals(setOf("w1", "w2"), editor.map.markers.map { (it.tag as WayPoint).id }.toSet())
        val box = editor.getBoundBox()
        // The box must reach from w2 at 45.5, 6.5 to w1 at 46.5, 7.5, the extremes of all figures.
        assertTrue(box.minLatitude <= 45.5 && box.maxLatitude >= 46.5 && box.minLongitude <= 6.5 && box.maxLongitude >= 7.5)
    }

    @Test
    fun tappingTwoPointsOfTheEditedTrackSelectsTheRangeBetweenThem() {
        val editor = editor()
        // Six points p0..p5, one hundredth of a degree apart in latitude along longitude 7.0.
        val points = (0..5).map { DraftFigure("p$it", null, MapPoint(46.0 + it / 100.0, 7.0)) }
        editor.addFigure(DraftTrack(FigureType.Track, MarkingMode.PRECISE, points.toMutableList()))
        // Markers drawn for the draft are tagged with their point id, which gives a lookup from id
        // to marker.
        val drawn = editor.map.markers.associateBy { it.tag as String }
        // Each point of the new current group holds its drawn marker, which is what a tapped
        // marker is matched against.
        editor.currentFigureGroup = DraftTrack(FigureType.Track, MarkingMode.PRECISE, points.map { it.copy(marker = drawn[it.id]) }.toMutableList())

        // p4 is tapped before p1, yet the expected range runs p1 to p4 in track order, both ends
        // included.
        listOf("p4", "p1").forEach { id -> editor.addPoint(TrackPointMarker().apply { marker = drawn[id] }) }

        assertEquals(listOf("p1", "p2", "p3", "p4"), selections.last().map { it.id })
    }
}
