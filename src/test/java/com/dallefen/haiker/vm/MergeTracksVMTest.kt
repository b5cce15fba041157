/*
 * Checks that MergeTracksVM, given only one track id, emits a confirmation event instead of
 * merging; an observer set up in init records every emitted event.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.ScreenHost.db
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MergeTracksVMTest {
    private val vm = GlobalContext.get().get<MergeTracksVM>()
    private val events = mutableListOf<Any?>()

    init {
        db { insertTracks(listOf(ScreenHost.track("a", ScreenHost.newMap("Hike"), 1.0, 2.0))) }
        // observeForever needs no lifecycle owner, and content unwraps each emitted event.
        vm.events.observeForever { events.add(it.content) }
    }

    @Test
    fun asksForConfirmationWithFewerThanTwoTracks() {
        vm.loadTracks(listOf("a"))
        ScreenHost.waitFor { events.isNotEmpty() }
        assertEquals(MergeConfirmation.INSTANCE, events.single())
    }
}
