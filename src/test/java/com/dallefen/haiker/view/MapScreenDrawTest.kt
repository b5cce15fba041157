/*
 * Exercises the map screen on a new map: placing a waypoint, drawing a track point by point,
 * drawing an area by free tap and free draw, abandoning a drawing, and recording a GPS track, each
 * ending with a check of what the figures DAO holds. Each test opens a fresh map through
 * openNewMap(), then drives controls by id through click(), which fails the test if the control is
 * hidden. Saving brings up name dialogs that type() and ok() fill. Points are marked by moving the
 * GoogleMap camera behind the map editor, and database reads are polled with waitFor, since a save
 * may not have landed when ok() returns.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.map.OnlineMapEditor
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.WayPoint
import android.graphics.Point
import com.dallefen.haiker.view.ScreenHost.drag
import com.dallefen.haiker.view.ScreenHost.idle
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import com.dallefen.haiker.vm.MapFragmentStateOverview
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Drawing on the map screen as a user does it: waypoints, tracks and GPS recordings reach the App's database. */
@RunWith(RobolectricTestRunner::class)
class MapScreenDrawTest {
    /**
     * Taken from Koin's global container, so it reads the same database the app writes.
     */
    private val dao = GlobalContext.get().get<AppDatabase>().figuresDao()

    /**
     * Runs the DAO call on the IO dispatcher and blocks the test thread until it returns.
     */
    private fun <T> db(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    /** A new map opened the way the app opens the last map, on the online map stand-in. */
    private fun openNewMap(): Pair<Int, MapFragment> {
        // insertGroup returns the new row id as a Long; it becomes the Int map id used by every
        // check.
        val mapId = db { dao.insertGroup(MyMap(name = "Draw")).toInt() }
        return mapId to ScreenHost.openMap(mapId).second
    }

    /**
     * Throws ClassCastException if the fragment's editor is not the online one.
     */
    private val MapFragment.googleMap: GoogleMap get() = (mapEditor as OnlineMapEditor).map

    /** Taps the view [id], which the user must be able to see. */
    private fun MapFragment.click(id: Int) {
        val view = requireView().findViewById<View>(id)!!
        // The id's resource entry name is the failure message, so a hidden control is reported by
        // name.
        assertTrue(resources.getResourceEntryName(id), view.isShown)
        view.performClick()
        idle()
    }

    /**
     * Dialogs are looked up by tag in the fragment's parent manager; the cast throws if none has
     * that tag yet.
     */
    private fun MapFragment.dialog(tag: String) = parentFragmentManager.findFragmentByTag(tag) as DialogFragment

    /**
     * Requires the fragment's dialog to exist already.
     */
    private fun DialogFragment.type(id: Int, text: String) = dialog!!.findViewById<EditText>(id).setText(text)

    private fun DialogFragment.ok() {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idles after the positive button so the dialog's save has started before the caller polls
        // the database.
        idle()
    }

    /** Moves the map so the crosshair is on the point and taps the add-point button. */
    private fun MapFragment.markAt(latitude: Double, longitude: Double) {
        // newLatLng recentres the camera at the current zoom, under the crosshair markPoint uses.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(LatLng(latitude, longitude)))
        click(R.id.markPoint)
    }

    @Test
    fun theAddWaypointButtonSavesTheDialogsWaypointAndDrawsItsMarker() {
        val (mapId, fragment) = openNewMap()
        fragment.click(R.id.addMarkerButton)
        fragment.dialog("WaypointDialog").apply {
            type(R.id.waypointName, "Spring")
            type(R.id.waypointElevation, "1200")
            ok()
        }
        waitFor { db { dao.getWaypoints(mapId) }.isNotEmpty() }
        val saved = db { dao.getWaypoints(mapId) }.single()
        assertEquals("Spring", saved.name)
        assertEquals(1200.0, saved.coordinate.elevation, 0.01)
        waitFor { fragment.googleMap.markers.any { (it.tag as? WayPoint)?.id == saved.id } }
    }

    @Test
    fun aTrackDrawnPointByPointIsSavedUnderItsNameButNotWithTooFewPoints() {
        val (mapId, fragment) = openNewMap()
        fragment.click(R.id.drawButton)
        fragment.markAt(45.0, 10.0)
        fragment.click(R.id.saveButton)
        // With a single point, save shows an error toast naming 2 as the minimum and opens no
        // TrackDialog.
        assertEquals(fragment.getString(R.string.error_min_points, 2), ShadowToast.getTextOfLatestToast())
        assertNull(fragment.parentFragmentManager.findFragmentByTag("TrackDialog"))

        fragment.markAt(45.1, 10.2)
        // A third point goes again with the distance panel's Undo; the distance shows as the points change.
        fragment.markAt(44.0, 10.0)
        // Dropping the 44.0 point leaves the two marked first, saved in the order they were
        // marked.
        fragment.click(R.id.actionButton)
        assertTrue(fragment.binding.creationInfo.infoText.isShown)
        fragment.click(R.id.saveButton)
        fragment.dialog("TrackDialog").apply {
            type(R.id.trackName, "Ridge walk")
            ok()
        }
        waitFor { db { dao.getTracks(mapId) }.isNotEmpty() }
        val track = db { dao.getTracks(mapId) }.single()
        assertEquals("Ridge walk", track.name)
        assertEquals(listOf(LatLng(45.0, 10.0), LatLng(45.1, 10.2)), track.points.map { LatLng(it.latitude, it.longitude) })
    }

    @Test
    fun anAreaIsDrawnByFreeTapAndFreeDraw() {
        val (mapId, fragment) = openNewMap()
        // Opens the marking-mode sheet and taps the given option in its dialog.
        fun mode(option: Int) {
            fragment.click(R.id.markingModeButton)
            ScreenHost.tap((fragment.childFragmentManager.findFragmentByTag("MarkingModeBottomSheet") as DialogFragment).dialog!!.findViewById(option))
        }
        fragment.click(R.id.freeDrawButton)
        mode(R.id.freeTapOption)
        // The camera is set to zoom 10 around 45,10 before tapping by coordinates, so both taps
        // fall on the visible map.
        fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(45.0, 10.0), 10f))
        fragment.tap(45.0, 10.0)
        fragment.tap(45.1, 10.0)
        mode(R.id.freeDrawOption)
        // The drag runs right from 100,300 to 200,300, then down to 200,400, adding points after
        // the two taps.
        fragment.drag(0, Point(100, 300), Point(150, 300), Point(200, 300), Point(200, 350), Point(200, 400))
        fragment.click(R.id.saveButton)
        fragment.dialog("TrackDialog").apply {
            type(R.id.trackName, "Meadow")
            ok()
        }
        waitFor { db { dao.getTracks(mapId) }.isNotEmpty() }
        val points = db { dao.getTracks(mapId) }.single().points
        // Latitudes are rounded to two decimals, e.g. 45.0999 gives round(4509.99) = 4510, then
        // 45.1, since a tap need not land exactly on the coordinate.
        assertEquals(listOf(45.0, 45.1), points.take(2).map { Math.round(it.latitude * 100) / 100.0 })
        // The drag's exact point count is not fixed; at least two points must follow the taps.
        assertTrue(points.size >= 4)
    }

    @Test
    fun leavingADrawingWithTheConfirmationDropsItAndShowsTheMapAgain() {
        val (_, fragment) = openNewMap()
        fragment.click(R.id.drawButton)
        fragment.markAt(45.0, 10.0)
        fragment.click(R.id.closeButton)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming ends in the overview state with no draft and the drawing toolbar hidden.
        assertEquals(MapFragmentStateOverview.INSTANCE, fragment.mapViewModel.mapState.value)
        assertNull(fragment.mapViewModel.figureCreator.draft.value)
        assertFalse(fragment.binding.actionsToolbar.root.isShown)
    }

    @Test
    fun aGpsRecordingKeepsTheFixesFedWhileNotPausedAndIsSavedAsATrack() {
        val app = RuntimeEnvironment.getApplication()
        // Location and notification permissions are granted before the map opens, so recording can
        // start without a permission prompt being answered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val (mapId, fragment) = openNewMap()
        shadowOf(fragment.requireContext().getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        var minutes = 0L
        fun fix(latitude: Double) {
            // Each reading advances minutes by one, giving times 60000, 120000 and 180000 ms, with
            // elapsed realtime in nanoseconds as time × 1,000,000.
            minutes++
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; longitude = 10.0; time = minutes * 60_000; elapsedRealtimeNanos = time * 1_000_000
            })
            idle()
        }
        // The map controls' record button: MapActionClickListener 16 asks for the location permission and starts.
        fragment.click(R.id.visibilityButton)
        fix(45.0)
        fragment.click(R.id.pauseButton)
        // This 45.5 reading arrives while paused and must be dropped, so the line runs straight
        // from 45.0 to 45.1.
        fix(45.5)
        fragment.click(R.id.resumeButton)
        fix(45.1)
        // The recorded line and its length show as the fixes come in; the GPS rows close.
        assertTrue(fragment.googleMap.polylines.any { it.points == listOf(LatLng(45.0, 10.0), LatLng(45.1, 10.0)) })
        // The distance covers only the two kept readings, 0.1° of latitude apart; the paused one
        // would have added far more.
        assertEquals("Distance: 11.11 km", fragment.binding.actionsToolbar.title.text.toString())
        fragment.click(R.id.btnMore)
        assertFalse(fragment.binding.gpsInfoBlock.isShown)
        fragment.click(R.id.saveButton)
        fragment.dialog("TrackDialog").apply {
            type(R.id.trackName, "Morning walk")
            ok()
        }
        waitFor { db { dao.getTracks(mapId) }.isNotEmpty() }
        assertEquals(listOf(45.0, 45.1), db { dao.getTracks(mapId) }.single().points.map { it.latitude })
        // After the save, no recording.txt is left in the cache.
        assertFalse(File(app.cacheDir, "recording.txt").exists())
    }
}
