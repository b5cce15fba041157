package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.util.PhotoManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MyMapsViewModelTest : VmTestBase() {
    private val preferences = Preferences(context)
    private val figuresRepository = FiguresRepository(dao)
    private val vm = MyMapsViewModel(
        FigureRepository(dao), figuresRepository, preferences, DuplicateFigureRemover(figuresRepository),
        AppPreferences(preferences), Exporter(context, PhotoManager(context)),
    )
    private var messages = mutableListOf<MyMapsEvent>()

    init {
        vm.maps.observeForever { }
        vm.messages.observeForever { messages.add(it) }
    }

    private fun map(id: Int) = vm.maps.value!!.first { it.id == id }

    @Test
    fun listsTheMapsWithTheirTotals() {
        dao.insertTracks(listOf(track("a", 0.0, 0.01), track("b", 0.0, 0.01, 0.02, type = FigureType.Area)))
        await { vm.maps.value?.size == 2 && map(mapId).trackCount == 1 && map(mapId).distance != null }
        assertEquals(1, map(mapId).trackCount)
        assertEquals(1106.0, map(mapId).distance!!, 1.0)
        assertEquals("1.11 km", map(mapId).distanceFormatted)
        assertEquals(null, map(otherMapId).distance)
    }

    @Test
    fun createsAMapWithThePreferredColours() {
        vm.createNewMap("Coast")
        await { dao.getAllGroups().size == 3 }
        val map = dao.getAllGroups().first { it.name == "Coast" }
        assertEquals(preferences.figureStrokeColor, map.strokeColor)
    }

    @Test
    fun renamesAMap() {
        vm.updateMap(dao.getMyMapById(mapId).copy(name = "Ridge"))
        await { dao.getMyMapById(mapId).name == "Ridge" }
        assertEquals("Ridge", dao.getMyMapById(mapId).name)
    }

    @Test
    fun deletesTheOpenedMapWithItsFiguresAndOpensAnother() {
        dao.insertTracks(listOf(track("a", 0.0, 0.01)))
        preferences.lastOpenedMapId = mapId
        vm.onMapDialogConfirmed(dao.getMyMapById(mapId))
        await { dao.getAllGroups().size == 1 && dao.getTracks(mapId).isEmpty() && preferences.lastOpenedMapId == otherMapId }
        assertEquals(listOf(otherMapId), dao.getAllGroups().map { it.id })
        assertTrue(dao.getTracks(mapId).isEmpty())
        assertEquals(otherMapId, preferences.lastOpenedMapId)
    }

    @Test
    fun exportsAMap() {
        dao.insertTracks(listOf(track("a", 0.0, 0.01)))
        vm.exportToFile("hike", FileType.GPX, mapId, exportUri("hike.gpx"))
        await { File(context.cacheDir, "hike.gpx").length() > 0 }
        assertTrue(File(context.cacheDir, "hike.gpx").readText().contains("<trk>"))
    }

    @Test
    fun findsAndDeletesTheDuplicatesOfAMap() {
        dao.insertTracks(listOf(track("a", 0.0, 0.01), track("a", 0.0, 0.01).copy(id = "a2"), track("b", 1.0, 1.01)))
        await { vm.maps.value?.size == 2 }
        vm.findDuplicates(context, mapId)
        await { messages.any { it is MyMapsEventTarget } }
        val found = (messages.first { it is MyMapsEventTarget } as MyMapsEventTarget).duplicates
        assertEquals(1, found.size)
        vm.confirm(context, found)
        await { dao.getTracks(mapId).size == 2 }
        assertEquals(listOf("a", "b"), dao.getTracks(mapId).map { it.name }.sorted())
    }
}
