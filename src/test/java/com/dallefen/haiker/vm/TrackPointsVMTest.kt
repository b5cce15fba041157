package com.dallefen.haiker.vm

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class TrackPointsVMTest : VmTestBase() {
    private val vm = TrackPointsVM(FiguresRepository(dao), AppPreferences(Preferences(context)))
    private val events = mutableListOf<Any?>()

    init {
        dao.insertTracks(listOf(track("t", 1.0, 2.0, 3.0, 4.0)))
        vm.events.observeForever { events.add(it.content) }
    }

    private fun latitudes() = vm.trackState.value!!.points.map { it.mapPoint.latitude }

    @Test
    fun editsTheTrackPointsAndSavesTheTrack() {
        vm.load("t", context)
        await { vm.trackState.value != null }
        assertEquals(listOf(0, 1, 2, 3), vm.trackState.value!!.points.map { it.index })
        assertEquals("1.000000, 10.000000", vm.trackState.value!!.points[0].coordinates)

        // Three of four would leave one point: refused, a track needs two.
        vm.selectedPoints.value = vm.trackState.value!!.track.points.take(3)
        vm.deleteSelected(context)
        await { events.isNotEmpty() }
        assertEquals(TextMessage("A figure needs at least 2 points"), events.single())
        assertEquals(4, latitudes().size)

        vm.selectedPoints.value = vm.trackState.value!!.track.points.take(2)
        vm.deleteSelected(context)
        await { latitudes().size == 2 }
        assertEquals(listOf(3.0, 4.0), latitudes())

        vm.undoDeletion(context)
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0), latitudes())

        vm.selectedPoints.value = vm.trackState.value!!.track.points.take(1)
        vm.deleteSelected(context)
        vm.saveTrack()
        await { events.size == 2 }
        assertEquals(TrackPointsSaved.INSTANCE, events.last())
        assertEquals(listOf(2.0, 3.0, 4.0), dao.getTrack("t")!!.points.map { it.latitude })
    }
}
