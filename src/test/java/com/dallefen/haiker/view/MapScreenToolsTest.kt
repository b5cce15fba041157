/*
 * Exercises the map screen's tools on MainActivity's default map, id 1. It covers location and
 * follow mode, export, resuming a recording, the distance to a tapped point, options-menu actions,
 * the track details panel and the screenshot. Location comes from Robolectric's LocationManager
 * shadow: gpsAt grants both location permissions and sets a last known GPS fix, and it runs before
 * start so the screen sees the fix when it opens. Tracks are inserted through the Koin-provided
 * figures DAO before launch. Tests then wait for the fragment's view model to list them before
 * they act.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.view.ScreenHost.idle
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import com.dallefen.haiker.vm.MapFragmentStateGpsCreate
import com.google.android.gms.maps.GoogleMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The map screen's tools as a user reaches them on MainActivity's default map (online, on the GoogleMap stand-in). */
@RunWith(RobolectricTestRunner::class)
class MapScreenToolsTest {
    /**
     * Robolectric's application, used here for system services, permissions, the cache dir and
     * string lookups.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Declared as a getter, so the DAO is fetched from Koin on each use and not when the test
     * instance is built.
     */
    private val dao get() = GlobalContext.get().get<AppDatabase>().figuresDao()

    private fun start(): MainActivity = ScreenHost.launch()

    /**
     * The map screen is the fragment in R.id.container; the cast fails if another screen is there.
     */
    private val MainActivity.map get() = supportFragmentManager.findFragmentById(R.id.container) as MapFragment

    /**
     * getMapAsync hands the map to a callback on the main looper. The idle below runs that
     * callback before returning, and the !! throws if it never ran.
     */
    private fun MapFragment.googleMap(): GoogleMap {
        var map: GoogleMap? = null
        supportMapFragment!!.getMapAsync { map = it }
        idle()
        return map!!
    }

    /**
     * Grants both location permissions so the screen may read the fix without a prompt.
     */
    private fun gpsAt(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Only latitude and longitude are set; the fix has no bearing and no time.
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
        })
    }

    /**
     * Elevation is 100 plus the latitude, so latitude 1.0 gives 101.0. All walks go on map 1, the
     * default map.
     */
    private fun walk(name: String, vararg latitudes: Double) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0, 100.0 + it) }, FigureType.Track, mapId = 1)

    /**
     * Blocks until the rows are stored, so the screen finds them at launch.
     */
    private fun insertTracks(vararg tracks: Track) = runBlocking(Dispatchers.IO) { dao.insertTracks(tracks.toList()) }

    @Test
    fun myLocationMovesTheMapThereAndTheLocationPanelTogglesTheGpsRows() {
        gpsAt(46.5, 7.25)
        val fragment = start().map
        fragment.binding.currentLocationButton.performClick()
        idle()
        // The camera centres on the last known fix, latitude 46.5.
        assertEquals(46.5, fragment.googleMap().cameraPosition.target.latitude, 1e-6)

        val rows = fragment.binding.gpsInfoBlock
        // Records the starting visibility so the toggle is checked against it, whatever state the
        // panel starts in.
        val shown = rows.visibility == View.VISIBLE
        assertTrue(fragment.binding.locationDetails.isShown)
        fragment.binding.locationDetails.performClick()
        // One click flips the GPS rows' visibility.
        assertEquals(!shown, rows.visibility == View.VISIBLE)
        // The fix's coordinates row copies them.
        assertTrue(fragment.binding.coordinates.isShown)
        fragment.binding.coordinates.performClick()
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)
        // The copied text begins with the fix's latitude.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("46.5"))
    }

    @Test
    fun followModeMovesTheMapWithEachFixAndTurnsItWhenRotating() {
        gpsAt(46.5, 7.25)
        val activity = start()
        val fragment = activity.map
        // Turns follow mode on through the options menu, as a toolbar selection would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, fragment.followMenuItem!!)
        // On while following: the map moves along with the position.
        assertTrue(fragment.binding.currentLocationButton.isShown)
        fragment.binding.currentLocationButton.performClick()
        // Counts fixes, so each fix's time is one minute after the last. Its elapsedRealtimeNanos
        // matches that time in nanoseconds.
        var minutes = 0L
        fun fix(latitude: Double, bearing: Float) {
            minutes++
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                this.latitude = latitude; longitude = 7.25; this.bearing = bearing; time = minutes * 60_000; elapsedRealtimeNanos = time * 1_000_000
            })
            idle()
        }
        fix(46.6, 90f)
        // Without rotation the fix's bearing of 90 is not applied, and the camera stays at bearing
        // 0.
        assertEquals(46.6 to 0f, fragment.googleMap().cameraPosition.let { it.target.latitude to it.bearing })
        // With rotation on, the next fix's bearing turns the camera to 90.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, fragment.rotateMenuItem!!)
        fix(46.7, 90f)
        assertEquals(46.7 to 90f, fragment.googleMap().cameraPosition.let { it.target.latitude to it.bearing })
    }

    @Test
    fun exportWritesTheVisibleFiguresAndSaysSo() {
        insertTracks(walk("a", 1.0, 2.0))
        val activity = start()
        // Export is started only once the inserted track is loaded.
        waitFor { activity.map.mapViewModel.figures.value?.size == 1 }
        shadowOf(activity).clickMenuItem(R.id.action_export)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        idle()
        // The destination file must exist before the picker's result is delivered.
        val file = File(app.cacheDir, "a.gpx").apply { createNewFile() }
        // Answers the pending document request with RESULT_OK and the file's URI, as the system
        // picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(file)))
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == app.getString(R.string.msg_export_success) }
        // The written file contains the track's name.
        assertTrue(file.readText().contains("<name>a</name>"))
    }

    @Test
    fun anInterruptedRecordingIsOfferedAgainAndResumes() {
        gpsAt(46.5, 7.25)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // An empty recording.txt in the cache dir is enough for start-up to offer a resume.
        File(app.cacheDir, "recording.txt").apply { parentFile!!.mkdirs() }.writeText("")
        val fragment = start().map
        // Several dialogs may be showing, so the resume dialog is found by its title.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .first { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == app.getString(R.string.dialog_resume_record) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Accepting puts the view model in the GPS recording-create state.
        waitFor { fragment.mapViewModel.mapState.value is MapFragmentStateGpsCreate }
    }

    @Test
    fun aTapOnTheMapShowsTheDistanceToItAsTheFixesComeIn() {
        gpsAt(46.5, 7.25)
        val fragment = start().map
        // The tap needs the map editor to exist.
        waitFor { fragment.mapEditor != null }
        fragment.binding.currentLocationButton.performClick()
        idle()
        // 46.6 is 0.1 degree north of the fix.
        fragment.tap(46.6, 7.25)
        assertTrue(fragment.binding.navigationText.isShown)
        val distance = fragment.binding.navigationText.text.toString()
        // A new fix at 46.55, halfway to the tapped point, one minute later.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 46.55; longitude = 7.25; time = 60_000; elapsedRealtimeNanos = time * 1_000_000
        })
        idle()
        // The shown distance must now be neither empty nor the earlier text.
        assertTrue(fragment.binding.navigationText.text.toString() !in listOf("", distance))
    }

    @Test
    fun theOptionsMenuMergesVisibleTracksAndHidesEveryFigure() {
        insertTracks(walk("a", 1.0, 2.0), walk("b", 3.0, 4.0))
        val activity = start()
        val fragment = activity.map
        waitFor { fragment.mapViewModel.figures.value?.size == 2 }

        shadowOf(activity).clickMenuItem(R.id.action_merge_tracks)
        // Merge starts MergeTracksActivity with the ids of the tracks.
        val merge = shadowOf(app).nextStartedActivity
        assertEquals(MergeTracksActivity::class.java.name, merge.component?.className)
        // Sorted, so the check does not depend on the order the ids are passed in.
        assertEquals(listOf("a", "b"), (merge.getSerializableExtra("track_id") as List<*>).sortedBy { it as String })

        // The visibility item then hides every figure on map 1.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, fragment.visibilityItem!!)
        waitFor { runBlocking(Dispatchers.IO) { dao.getTracks(1).none { it.isVisible } } }
    }

    @Test
    fun aSelectedTrackShowsItsDetailsPanel() {
        insertTracks(walk("a", 46.0, 46.01))
        val fragment = start().map
        waitFor { fragment.mapViewModel.figures.value?.size == 1 }
        // The map reports a tapped track to the screen's track listener.
        fragment.trackListener(fragment.mapViewModel.figures.value!!.single())
        idle()
        val details = fragment.binding.trackDetails
        assertEquals(View.VISIBLE, details.root.visibility)
        assertEquals("a", details.name.text.toString())
        // The distance is filled in from the track's points.
        assertFalse(details.distance.text.isEmpty())
    }

    @Test
    fun theScreenshotItemShowsTheMapsPicture() {
        val activity = start()
        waitFor { activity.map.mapEditor != null }
        shadowOf(activity).clickMenuItem(R.id.action_do_screenshot)
        var shown: android.content.Intent? = null
        // The licence check's security breach screen was started first.
        waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == "com.dallefen.draw.ScreenshotActivity" }?.also { shown = it } != null }
        // The image extra is the path of a non-empty file.
        assertTrue(File(shown!!.getStringExtra("image")!!).length() > 0)
        // Opens the screenshot activity with that intent to check it shows the image as its
        // content's first child.
        val screen = Robolectric.buildActivity(com.dallefen.draw.ScreenshotActivity::class.java, shown).setup().get()
        assertTrue((screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ImageView).drawable != null)
    }
}
