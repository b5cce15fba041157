/*
 * Confirms the deletion of the map marked as last opened. It checks that its tracks and the map
 * itself are gone, and that the last-opened preference moved to a map that still exists.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.view.ScreenHost
import com.dallefen.haiker.view.ScreenHost.db
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyMapsViewModelTest {
    private val preferences = GlobalContext.get().get<Preferences>()
    private val vm = GlobalContext.get().get<MyMapsViewModel>()

    @Test
    fun deletesTheOpenedMapWithItsFiguresAndOpensAnother() {
        val mapId = ScreenHost.newMap("Hike")
        val otherMapId = ScreenHost.newMap("Other")
        db { insertTracks(listOf(ScreenHost.track("a", mapId, 0.0, 0.01))) }
        // Marking the map as last opened is what requires the model to choose another map to open.
        preferences.lastOpenedMapId = mapId
        vm.onMapDialogConfirmed(db { getMyMapById(mapId) })
        // Deletion runs in the background, so the test waits until the map has no tracks before it
        // reads the list of maps.
        ScreenHost.waitFor { db { getTracks(mapId) }.isEmpty() }
        val maps = db { getAllGroups() }.map { it.id }
        assertTrue(mapId !in maps && otherMapId in maps)
        assertTrue(preferences.lastOpenedMapId != mapId && preferences.lastOpenedMapId in maps)
    }
}
