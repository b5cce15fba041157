package com.dallefen.haiker.vm

import com.dallefen.haiker.FileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.ColorUtils
import com.dallefen.haiker.util.PhotoManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MapFiguresVMTest : VmTestBase() {
    /** Built with the dependencies KoinDefinitionDispatcher kind 1 resolves. */
    private val vm = MapFiguresVM(
        FiguresRepository(dao), FigureRepository(dao), ColorUtils(context, AppPreferences(Preferences(context))),
        Exporter(context, PhotoManager(context)),
    )
    private val map get() = dao.getMyMapById(mapId)

    init {
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 3.0, 4.0)))
        dao.insertWaypoints(listOf(waypoint("w")))
    }

    private fun figures(): List<MapFigure> = FiguresRepository(dao).getFigures(mapId)

    @Test
    fun listsTheVisibleFiguresOfAMap() {
        dao.insertTracks(listOf(track("hidden", 1.0, 2.0).copy(isVisible = false), track("elsewhere", 1.0, 2.0, map = otherMapId)))
        vm.figures.observeForever { }
        vm.init(map)
        await { vm.figures.value?.size == 3 }
        assertEquals(listOf("a", "b", "w"), vm.figures.value!!.map { it.name }.sorted())
    }

    @Test
    fun hidesAndShowsFigures() {
        vm.setVisibility(ArrayList(figures().filter { it.name != "b" }), false)
        await { figures().count { !it.isVisible } == 2 }
        assertEquals(listOf("b"), figures().filter { it.isVisible }.map { it.name })
        vm.setVisibility(ArrayList(figures()), true)
        await { figures().all { it.isVisible } }
        assertTrue(figures().all { it.isVisible })
        assertEquals(7, dao.getTrack("a")!!.color)
    }

    @Test
    fun copiesAndMovesFiguresToAnotherMap() {
        vm.copyFigures(context, ArrayList(figures().filter { it.name == "a" }), otherMapId, false)
        await { FiguresRepository(dao).getFigures(otherMapId).isNotEmpty() }
        assertEquals(3, figures().size)
        vm.copyFigures(context, ArrayList(figures().filter { it.name != "a" }), otherMapId, true)
        await { figures().size == 1 }
        assertEquals(listOf("a", "b", "w"), FiguresRepository(dao).getFigures(otherMapId).map { it.name }.sorted())
        assertEquals(listOf("a"), figures().map { it.name })
    }

    @Test
    fun deletesFigures() {
        vm.deleteMapFigures(context, ArrayList(figures().filter { it.name != "b" }))
        await { figures().size == 1 }
        assertEquals(listOf("b"), figures().map { it.name })
    }

    @Test
    fun exportsFigures() {
        vm.exportToFile(exportUri("figures.kml"), ExportData("figures", FileType.KML, figures()))
        await { File(context.cacheDir, "figures.kml").length() > 0 }
        val text = File(context.cacheDir, "figures.kml").readText()
        assertTrue(text.contains("<Placemark>") && text.contains(">w<"))
        assertFalse(text.contains(">c<"))
    }
}
