package com.dallefen.haiker.view

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.map.OnlineMapEditor
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.view.ScreenHost.idle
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The map screen as a user drives it: MainActivity on a map, the online map stand-in, the App's database. */
@RunWith(RobolectricTestRunner::class)
class MapScreenEditTest {
    private val preferences = Preferences(RuntimeEnvironment.getApplication())
    private val dao = GlobalContext.get().get<AppDatabase>().figuresDao()

    private fun <T> db(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    private fun newMap(name: String) = db { dao.insertGroup(MyMap(name = name)).toInt() }

    private fun track(name: String, map: Int, type: FigureType = FigureType.Track, vararg latitudes: Double) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, type, mapId = map)

    /** Opens [mapId] the way the app does at start (the last opened map) and waits for the online map. */
    private fun open(mapId: Int): Pair<MainActivity, MapFragment> {
        preferences.showcaseIntroCompleted = true
        preferences.showcaseNewGpsFollowCompleted = true
        preferences.lastOpenedMapId = mapId
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitFor { fragment.mapEditor != null }
        return activity to fragment
    }

    private val MapFragment.googleMap: GoogleMap get() = (mapEditor as OnlineMapEditor).map

    private fun MapFragment.dialog(tag: String) = parentFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun DialogFragment.type(id: Int, text: String) = dialog!!.findViewById<EditText>(id).setText(text)

    private fun DialogFragment.ok() {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun showsTheMapsFiguresUnderItsNameWithTheCameraOnThem() {
        val mapId = newMap("Ridge")
        db {
            dao.insertTracks(listOf(track("walk", mapId, FigureType.Track, 45.0, 45.2), track("field", mapId, FigureType.Area, 45.0, 45.1, 45.2)))
            dao.insertWaypoints(listOf(WayPoint("w", mapId, "Spring", "", MapPoint(45.1, 10.0), "icons/basic/pin.png")))
        }
        val (activity, fragment) = open(mapId)
        val map = fragment.googleMap
        waitFor { map.polylines.isNotEmpty() && map.polygons.isNotEmpty() && map.markers.isNotEmpty() }
        assertEquals("Ridge", activity.supportActionBar!!.title)
        val target = map.cameraPosition.target
        assertTrue(target.latitude in 45.0..45.2)
        assertEquals(10.0, target.longitude, 0.01)
    }
}
