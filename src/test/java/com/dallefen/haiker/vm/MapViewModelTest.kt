/*
 * Runs MapViewModel, taken from the Koin global context, against the database that ScreenHost.db
 * reaches. Each test seeds tracks and calls the model. It then either joins the returned job or
 * idles the main looper before it reads the database, the message or the UI event.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.ScreenHost.db
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new test instance is made for each test, so every test gets two fresh maps.
     */
    private val mapId = ScreenHost.newMap("Hike")
    private val otherMapId = ScreenHost.newMap("Other")
    private val vm = GlobalContext.get().get<MapViewModel>()

    /**
     * Every point sits on longitude 10.0; map defaults to the "Hike" map, and a null leaves the
     * track in no map.
     */
    private fun track(name: String, vararg latitudes: Double, map: Int? = mapId) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, FigureType.Track, mapId = map)

    /**
     * Runs work posted to the main thread, where the message and UI event values are set.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun hidesEveryFigureOfTheOpenMapOnly() = runBlocking {
        // Track b is in the other map, so hiding the open map's figures must leave it visible.
        db { insertTracks(listOf(track("a", 1.0, 2.0), track("b", 1.0, 2.0, map = otherMapId))) }
        vm.loadMap(mapId)
        vm.setFiguresVisible(false).join()
        assertFalse(db { getTrack("a") }!!.isVisible)
        assertTrue(db { getTrack("b") }!!.isVisible)
    }

    @Test
    fun refusesASplitThatLeavesAPartWithOnePoint() = runBlocking {
        val walk = track("walk", 1.0, 2.0, 3.0)
        db { insertTracks(listOf(walk)) }
        vm.splitter.initSplit(walk, null)
        // The split is expected to fail with an error message and leave the single track "walk" in
        // place.
        vm.runDoTrackSplit("2", walk, "walk 1", "walk 2")
        idle()
        assertEquals(R.string.split_points_error, vm.message.value)
        assertEquals(listOf("walk"), db { getTracks(mapId) }.map { it.name })
    }

    @Test
    fun findsAndDeletesDuplicates() = runBlocking {
        // a and a2 share the name and the points 1.0, 2.0; a3 ends at 3.0, so only a2 counts as a
        // duplicate and a is kept.
        db { insertTracks(listOf(track("a", 1.0, 2.0), track("a", 1.0, 2.0).copy(id = "a2"), track("a", 1.0, 3.0).copy(id = "a3"))) }
        vm.deleteDuplicates(mapId).join()
        idle()
        // The cast fails if the model raised any event other than DuplicatesFound.
        val found = (vm.uiEvent.value as DuplicatesFound).duplicates
        assertEquals(listOf("a2"), found.map { it.id })
        vm.confirm(context, found).join()
        assertEquals(setOf("a", "a3"), db { getTracks(mapId) }.map { it.id }.toSet())
    }

    @Test
    fun showsTheLastKnownPositionOrWhyThereIsNone() {
        val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With GPS switched off on the shadowed LocationManager, the request is expected to end
        // with the GPS-disabled message.
        vm.locationSource.requestLocation(MapVmDispatcher(vm, 1))
        idle()
        assertEquals(R.string.start_gps_disabled, vm.message.value)
    }
}
