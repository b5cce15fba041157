package com.dallefen.haiker.vm

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MergeTracksVMTest : VmTestBase() {
    private val vm = FigureEditViewModel(FiguresRepository(dao), AppPreferences(Preferences(context)))
    private val events = mutableListOf<Any?>()

    init {
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 3.0, 4.0)))
        vm.events.observeForever { events.add(it.content) }
        vm.tracks.observeForever { }
    }

    /** The tracks as the screen lists them, in the order it shows them after a drag. */
    private fun loaded(): List<ListTrack> {
        vm.loadTracks(listOf("a", "b"))
        await { vm.tracks.value != null }
        return vm.tracks.value!!.map { vm.trackConverter.convert(it) }.sortedByDescending { it.track.name }
    }

    private fun merged() = dao.getTracks(mapId).single { it.name == "Both" }

    @Test
    fun mergesTracksInTheChosenOrderUnderANewName() {
        vm.mergeTracks(context, loaded(), "Both", false)
        await { events.isNotEmpty() }
        assertEquals(MergeFinished.INSTANCE, events.single())
        assertEquals(listOf(3.0, 4.0, 1.0, 2.0), merged().points.map { it.latitude })
        assertEquals(listOf("Both", "a", "b"), dao.getTracks(mapId).map { it.name }.sorted())
    }

    @Test
    fun mergesTracksAndDeletesTheOriginals() {
        vm.mergeTracks(context, loaded(), "Both", true)
        await { events.isNotEmpty() }
        assertEquals(listOf("Both"), dao.getTracks(mapId).map { it.name })
    }

    @Test
    fun asksForConfirmationWithFewerThanTwoTracks() {
        vm.loadTracks(listOf("a"))
        await { events.isNotEmpty() }
        assertEquals(MergeConfirmation.INSTANCE, events.single())
    }
}
