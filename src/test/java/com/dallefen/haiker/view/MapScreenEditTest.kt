/*
 * Drives the map screen end to end. Each test inserts a map and its figures through the figures
 * DAO and opens that map with ScreenHost.openMap. It waits for the GoogleMap to draw them, then
 * taps figures, opens their menus and dialogs, and waits for the database to show the edit. db
 * blocks the test thread on Dispatchers.IO, and waitFor polls until a condition holds, so asserts
 * follow asynchronous saves instead of racing them. Every dialog press is followed by idle, so the
 * work it starts runs before the next step.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.graphics.Point
import android.view.View
import android.view.ViewConfiguration
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.map.OnlineMapEditor
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.view.ScreenHost.drag
import com.dallefen.haiker.view.ScreenHost.idle
import com.dallefen.haiker.view.ScreenHost.menu
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The map screen as a user drives it: MainActivity on a map, the online map stand-in, the App's database. */
@RunWith(RobolectricTestRunner::class)
class MapScreenEditTest {
    /**
     * The DAO comes from Koin's global context, so tests write into the same database the screens
     * read.
     */
    private val dao = GlobalContext.get().get<AppDatabase>().figuresDao()

    /**
     * Runs block on Dispatchers.IO and blocks the caller until it returns, handing back its
     * result. Inserts and reads both use it, so assertions see committed rows.
     */
    private fun <T> db(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /**
     * insertGroup returns the new row id as a Long. It is narrowed to Int because openMap and the
     * figures take map ids as Int.
     */
    private fun newMap(name: String) = db { dao.insertGroup(MyMap(name = name)).toInt() }

    /**
     * Every point gets longitude 10.0, so tests tap at longitude 10.0 to hit the line. For
     * example, latitudes 45.0 and 45.2 give a straight segment along 10.0. The name fills both
     * leading constructor arguments.
     */
    private fun track(name: String, map: Int, type: FigureType = FigureType.Track, vararg latitudes: Double) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, type, mapId = map)

    /**
     * Returns the activity and its MapFragment as a pair, which the tests destructure.
     */
    private fun open(mapId: Int) = ScreenHost.openMap(mapId)

    /**
     * The cast only holds while the online editor is in use. Tests read polylines, polygons,
     * markers and the camera from this map.
     */
    private val MapFragment.googleMap: GoogleMap get() = (mapEditor as OnlineMapEditor).map

    /**
     * The cast throws if no fragment with that tag is in the parent manager.
     */
    private fun MapFragment.dialog(tag: String) = parentFragmentManager.findFragmentByTag(tag) as DialogFragment

    /**
     * Throws unless the dialog has been created and contains a view with that id.
     */
    private fun DialogFragment.type(id: Int, text: String) = dialog!!.findViewById<EditText>(id).setText(text)

    /**
     * Uses whichever dialog was shown last, so it must be called right after the action that
     * opened the confirmation.
     */
    private fun latestAlertYes() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the main-looper work the click queued before the test goes on.
        idle()
    }

    /**
     * Unlike latestAlertYes, this presses the positive button of this fragment's own dialog,
     * whatever was shown later.
     */
    private fun DialogFragment.ok() {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun showsTheMapsFiguresUnderItsNameWithTheCameraOnThem() {
        val mapId = newMap("Ridge")
        db {
            // A two-point track and a three-point area, all at longitude 10.0, so together they
            // span latitude 45.0 to 45.2.
            dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.2), track("field", mapId, FigureType.Area, 45.0, 45.1, 45.2)))
            dao.insertWaypoints(listOf(WayPoint("w", mapId, "Spring", "", MapPoint(45.1, 10.0), "icons/basic/pin.png")))
        }
        val (activity, fragment) = open(mapId)
        val map = fragment.googleMap
        // The camera is read only after all three kinds of figure are drawn.
        waitFor { map.polylines.isNotEmpty() && map.polygons.isNotEmpty() && map.markers.isNotEmpty() }
        assertEquals("Ridge", activity.supportActionBar!!.title)
        val target = map.cameraPosition.target
        // Every figure lies between 45.0 and 45.2, so a camera fitted to them centres inside that
        // range.
        assertTrue(target.latitude in 45.0..45.2)
        assertEquals(10.0, target.longitude, 0.01)
    }

    @Test
    fun aTappedTrackIsReversedAndAnAreaHiddenFromTheirOwnMenus() {
        val mapId = newMap("Edit")
        // Built by hand so its longitudes differ (10.0, 10.2, 10.1) and enclose a triangle;
        // track() would put every point on one line.
        val area = Track("field", "field", "", 7, listOf(MapPoint(46.0, 10.0), MapPoint(46.0, 10.2), MapPoint(46.2, 10.1)), FigureType.Area, mapId = mapId)
        db { dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.1, 45.2), area)) }
        val (_, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() }
        val details = fragment.binding.trackDetails

        // 45.05 lies between the track's first two points, so the tap hits the line and not a
        // vertex.
        fragment.tap(45.05, 10.0)
        assertEquals("walk", details.name.text.toString())
        // The camera focuses on the selected figure (the setting is on by default).
        assertEquals(45.1, fragment.googleMap.cameraPosition.target.latitude, 0.01)
        // menu returns the entries of the opened menu and picks Reverse. Here the entries are
        // checked to include Split for a track.
        assertTrue(fragment.getString(R.string.split_track) in menu(details.menuButton, R.string.reverse))
        // Reverse runs only after its confirmation is accepted.
        latestAlertYes()
        // Reversing swaps the point order, so 45.0, 45.1, 45.2 read back as 45.2, 45.1, 45.0.
        waitFor { db { dao.getTracks(mapId) }.first { it.name == "walk" }.points.map { it.latitude } == listOf(45.2, 45.1, 45.0) }

        // 46.07, 10.1 lies inside the triangle, so the area is selected and not the track.
        fragment.tap(46.07, 10.1)
        assertEquals("field", details.name.text.toString())
        val areaActions = menu(details.menuButton, R.string.visibility_hide)
        // An area offers convert-to-track but not split, unlike a track.
        assertTrue(fragment.getString(R.string.convert_to_track) in areaActions && fragment.getString(R.string.split_track) !in areaActions)
        // Hide asks for no confirmation; the stored visibility flag is polled until it turns
        // false.
        waitFor { !db { dao.getTracks(mapId) }.first { it.name == "field" }.isVisible }
    }

    @Test
    fun aTracksPointsAreMovedInsertedAndDeletedAndTheTrackConvertedToAnAreaAndBack() {
        val mapId = newMap("Points")
        db { dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.1, 45.2))) }
        val (_, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() }
        val b = fragment.binding
        // Moves the camera centre to a coordinate. markPoint and insertPoint act at that centre,
        // as the saved points below show.
        fun at(latitude: Double, longitude: Double) = fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        fragment.tap(45.05, 10.0)
        // Puts the selected track into point editing.
        menu(b.trackDetails.menuButton, R.string.edit_points)
        // Selects the middle point; markPoint then moves it to the camera centre, giving 45.1,
        // 10.05.
        fragment.tap(45.1, 10.0)
        at(45.1, 10.05)
        tap(b.markPoint)
        at(45.05, 10.0)
        // Inserts a point at the camera centre 45.05, 10.0, between the first point and the moved
        // one.
        tap(b.insertPoint)
        // Selects the last point so that deletePoint removes 45.2.
        fragment.tap(45.2, 10.0)
        tap(b.deletePoint)
        // A range of points (from one tapped point to another) shows the tools for the range.
        fragment.tap(45.0, 10.0)
        // The second tap ends the range, which covers the first two points.
        fragment.tap(45.05, 10.0)
        // Neither range tool is used, so the save below keeps all three points.
        assertTrue(b.deleteAll.isShown && b.clonePoints.isShown)
        tap(b.actionsToolbar.saveButton)
        // Expected result: 45.0, then the inserted 45.05, then the moved 45.1 at 10.05; 45.2 is
        // gone.
        waitFor { db { dao.getTracks(mapId) }.single().points.map { it.latitude to it.longitude } == listOf(45.0 to 10.0, 45.05 to 10.0, 45.1 to 10.05) }

        // Waits for the edit toolbar to close and the track to be redrawn before tapping it again.
        waitFor { !b.actionsToolbar.root.isShown && fragment.googleMap.polylines.isNotEmpty() }
        // 45.03 lies on the segment from 45.0 to 45.05.
        fragment.tap(45.03, 10.0)
        menu(b.trackDetails.menuButton, R.string.convert_to_area)
        // An area is drawn as a polygon, so the test waits on both the stored type and a drawn
        // polygon.
        waitFor { db { dao.getTracks(mapId) }.single().type == FigureType.Area && fragment.googleMap.polygons.isNotEmpty() }
        // At latitude 45.05 the area spans longitude 10.0 to 10.025, so 10.02 falls inside it.
        fragment.tap(45.05, 10.02)
        menu(b.trackDetails.menuButton, R.string.convert_to_track)
        waitFor { db { dao.getTracks(mapId) }.single().type == FigureType.Track }
    }

    @Test
    fun aRangeOfPointsIsDeletedWithPro() {
        val mapId = newMap("Range")
        // Four points, so a two-point range can be cut from the middle.
        db { dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.1, 45.2, 45.3))) }
        val (_, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() }
        fragment.tap(45.05, 10.0)
        menu(fragment.binding.trackDetails.menuButton, R.string.edit_points)
        // With this tap and the next, the second and third points form the range.
        fragment.tap(45.1, 10.0)
        fragment.tap(45.2, 10.0)
        // Paid, by the test alone, once the shop's start-up answer (unpaid) is stored
        waitFor { fragment.requireContext().getSharedPreferences("purchases", 0).contains("pro") }
        GlobalContext.get().get<CryptoPreferences>().setPro(true)
        tap(fragment.binding.deleteAll)
        tap(fragment.binding.actionsToolbar.saveButton)
        // Only the outer points survive, because 45.1 and 45.2 were the range.
        waitFor { db { dao.getTracks(mapId) }.single().points.map { it.latitude } == listOf(45.0, 45.3) }
    }

    @Test
    fun aTappedWaypointIsDeletedFromItsMenuAndComesBackWithUndo() {
        val mapId = newMap("Points")
        db { dao.insertWaypoints(listOf(WayPoint("w", mapId, "Spring", "", MapPoint(45.1, 10.0), "icons/basic/pin.png"))) }
        val (activity, fragment) = open(mapId)
        waitFor { fragment.googleMap.markers.isNotEmpty() }

        fragment.tap(45.1, 10.0)
        assertEquals("Spring", fragment.binding.waypointDetails.name.text.toString())
        // A waypoint without photos offers the add-photo cell
        waitFor { fragment.binding.waypointDetails.photos.getChildAt(0)?.isShown == true }
        // Delete removes the row only after its confirmation is accepted.
        menu(fragment.binding.waypointDetails.menuButton, R.string.waypoint_delete)
        latestAlertYes()
        waitFor { db { dao.getWaypoints(mapId) }.isEmpty() }
        // The snackbar's action puts the deleted waypoint back.
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The restored waypoint is found again by its name.
        waitFor { db { dao.getWaypoints(mapId) }.map { it.name } == listOf("Spring") }
    }

    @Test
    fun aWaypointIsSharedAsTextAndMovedByDraggingItsMarker() {
        val mapId = newMap("Share")
        // The elevation of 1200.0 lets the test check that it appears in the shared text and
        // survives the drag.
        db { dao.insertWaypoints(listOf(WayPoint("w", mapId, "Spring", "", MapPoint(45.1, 10.0, 1200.0), "icons/basic/pin.png"))) }
        val (activity, fragment) = open(mapId)
        waitFor { fragment.googleMap.markers.isNotEmpty() }
        fragment.tap(45.1, 10.0)
        menu(fragment.binding.waypointDetails.menuButton, R.string.share)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        // The started activity is a chooser; the actual send intent is its EXTRA_INTENT.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is latitude, longitude and elevation, separated by a comma and a space.
        assertEquals("45.1, 10.0, 1200.0", sent.getStringExtra(Intent.EXTRA_TEXT))

        // Converts the marker's coordinate to screen pixels so the drag starts on the marker.
        val from = fragment.googleMap.projection.toScreenLocation(LatLng(45.1, 10.0))
        // Holds for the long-press timeout before moving, then moves 100 pixels up the screen,
        // which raises the latitude.
        fragment.drag(ViewConfiguration.getLongPressTimeout().toLong(), from, Point(from.x, from.y - 50), Point(from.x, from.y - 100))
        // The latitude must rise while the elevation stays unchanged.
        waitFor { db { dao.getWaypoints(mapId) }.single().coordinate.let { it.latitude > 45.1 && it.elevation == 1200.0 } }
    }

    @Test
    fun aTracksShareOffersNavigationAndTheFileTypesAndRunsThePick() {
        val mapId = newMap("Share track")
        db { dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.2))) }
        val (activity, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() }
        fragment.tap(45.1, 10.0)
        menu(fragment.binding.trackDetails.menuButton, R.string.share)
        val choices = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val ends = listOf(R.string.navigate_to_start, R.string.navigate_to_end).map(fragment::getString)
        // The two navigation entries come first, then the four file formats, in this order.
        assertEquals(ends + listOf("GPX", "KML", "KMZ", "CSV"), (0 until choices.count).map { choices.getItemAtPosition(it).toString() })
        // Position 1 is navigate-to-end, so the target is the last point, 45.2, 10.0.
        choices.performItemClick(null, 1, 1)
        // Navigation is started through a google.navigation URI with latitude,longitude.
        assertEquals("google.navigation:q=45.2,10.0", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun aTrackIsCopiedAndAWaypointMovedToAnotherMap() {
        val mapId = newMap("From")
        val otherId = newMap("To")
        db {
            dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.2)))
            dao.insertWaypoints(listOf(WayPoint("w", mapId, "Spring", "", MapPoint(45.1, 10.3), "icons/basic/pin.png")))
        }
        val (_, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() && fragment.googleMap.markers.isNotEmpty() }
        // Waits for the picker dialog in the fragment's child manager, sets its checkbox and picks
        // the other map. Unchecked copies the figure; checked moves it.
        fun pickMap(tag: String, move: Boolean) {
            waitFor { fragment.childFragmentManager.findFragmentByTag(tag) != null }
            val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment
            dialog.dialog!!.findViewById<CheckBox>(R.id.pickerCheckBox)!!.isChecked = move
            ScreenHost.pickMap(dialog, otherId)
        }

        // Hits the track at longitude 10.0; the waypoint sits at 10.3, away from the tap.
        fragment.tap(45.1, 10.0)
        menu(fragment.binding.trackDetails.menuButton, R.string.copy_move)
        pickMap("CopyTrackDialog", false)
        fragment.tap(45.1, 10.3)
        menu(fragment.binding.waypointDetails.menuButton, R.string.copy_move)
        pickMap("CopyWaypointDialog", true)

        // Both figures reach the other map. The asserts below show the copy left walk behind while
        // the move took Spring away.
        waitFor { db { dao.getTracks(otherId).size == 1 && dao.getWaypoints(otherId).size == 1 } }
        assertEquals(listOf("walk"), db { dao.getTracks(mapId).map { it.name } })
        assertTrue(db { dao.getWaypoints(mapId).isEmpty() })
    }

    @Test
    fun aTrackIsSplitAtATappedPointIntoTwoNamedTracks() {
        val mapId = newMap("Split")
        // Five points 0.05 apart, so a middle split leaves room on both sides.
        db { dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.05, 45.1, 45.15, 45.2))) }
        val (_, fragment) = open(mapId)
        waitFor { fragment.googleMap.polylines.isNotEmpty() }

        // 45.12 lies between 45.1 and 45.15 on the line.
        fragment.tap(45.12, 10.0)
        menu(fragment.binding.trackDetails.menuButton, R.string.split_track)
        // Split mode draws a TRACKPOINT marker for each of the five points.
        waitFor { fragment.googleMap.markers.count { it.title == "TRACKPOINT" } == 5 }
        // At its first point (tapped after another) the track does not split: the error shows and loading ends
        fragment.tap(45.1, 10.0)
        fragment.tap(45.0, 10.0)
        tap(fragment.binding.splitTrack)
        latestAlertYes()
        // Waits for both the error toast and the progress view to be hidden.
        waitFor { ShadowToast.getTextOfLatestToast() == fragment.getString(R.string.split_points_error) && !fragment.binding.progress.isShown }
        // Selects the middle point, 45.1, as the split point.
        fragment.tap(45.1, 10.0)
        tap(fragment.binding.splitTrack)
        latestAlertYes()

        // The halves take the track's name with " 1" and " 2" appended.
        waitFor { db { dao.getTracks(mapId) }.map { it.name }.sorted() == listOf("walk 1", "walk 2") }
        waitFor { !fragment.binding.actionsToolbar.root.isShown }
        // Each half has three points because 45.1 belongs to both: 45.0, 45.05, 45.1 and 45.1,
        // 45.15, 45.2.
        assertEquals(listOf(3, 3), db { dao.getTracks(mapId) }.sortedBy { it.name }.map { it.points.size })
    }
}
