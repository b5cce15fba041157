/*
 * Checks that TrackPointsVM refuses to delete points when too few would remain. The track is
 * loaded and the selection is set straight on its LiveData, and the refusal is read from the
 * events that an observer set up in init collects.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.ScreenHost.db
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackPointsVMTest {
    private val context = RuntimeEnvironment.getApplication()
    private val vm = GlobalContext.get().get<TrackPointsVM>()
    private val events = mutableListOf<Any?>()

    init {
        db { insertTracks(listOf(ScreenHost.track("t", ScreenHost.newMap("Hike"), 1.0, 2.0, 3.0, 4.0))) }
        vm.events.observeForever { events.add(it.content) }
    }

    /**
     * Reads the currently loaded state and throws if load has not produced one yet.
     */
    private fun latitudes() = vm.trackState.value!!.points.map { it.mapPoint.latitude }

    @Test
    fun refusesADeletionThatWouldLeaveOnePoint() {
        vm.load("t", context)
        ScreenHost.waitFor { vm.trackState.value != null }

        // Three of four would leave one point: refused, a track needs two.
        vm.selectedPoints.value = vm.trackState.value!!.track.points.take(3)
        vm.deleteSelected(context)
        ScreenHost.waitFor { events.isNotEmpty() }
        assertEquals(TextMessage("A figure needs at least 2 points"), events.single())
        // Four latitudes remain, so nothing was deleted.
        assertEquals(4, latitudes().size)
    }
}
