package com.dallefen.haiker.vm

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.room.Room
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.CreatorExporter
import com.dallefen.haiker.creator.CreatorFacade
import com.dallefen.haiker.creator.CreatorOptions
import com.dallefen.haiker.creator.CreatorState
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.DuplicateFigureRemover
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import modules.ModuleStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MapViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .allowMainThreadQueries().setQueryExecutor { it.run() }.build()
    private val dao = db.figuresDao()
    private val mapId = dao.insertGroup(MyMap(name = "Hike")).toInt()
    private val otherMapId = dao.insertGroup(MyMap(name = "Other")).toInt()

    /** Built with the dependencies DefinitionFactory kind 7 resolves. */
    private fun newViewModel(): MapViewModel2 {
        val preferences = Preferences(context)
        val appPreferences = AppPreferences(preferences)
        val figuresRepository = FiguresRepository(dao)
        return MapViewModel2(
            figuresRepository, FigureRepository(dao), ModuleStore(context, appPreferences), preferences, appPreferences,
            DuplicateFigureRemover(figuresRepository), ContextHolder(context, preferences.gpsRefreshInterval), Exporter(context, PhotoManager(context)),
            CreatorState(preferences), CreatorFacade(CreatorOptions(context, CoroutineScope(Job() + Dispatchers.IO))),
            CreatorExporter(context, appPreferences),
        )
    }

    private val vm = newViewModel()

    private fun track(name: String, vararg latitudes: Double, map: Int? = mapId) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, FigureType.Track, mapId = map)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun close() = db.close()

    @Test
    fun loadsTheFiguresOfTheOpenedMap() {
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 1.0, 2.0, map = otherMapId)))
        vm.figures.observeForever { }
        vm.loadMap(mapId)
        idle()
        assertEquals(listOf("a"), vm.figures.value!!.map { it.name })
        assertEquals(mapId, Preferences(context).lastOpenedMapId)
    }

    @Test
    fun hidesEveryFigureOfTheOpenMapOnly() = runBlocking {
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 1.0, 2.0, map = otherMapId)))
        vm.loadMap(mapId)
        vm.setFiguresVisible(false).join()
        assertFalse(dao.getTrack("a")!!.isVisible)
        assertTrue(dao.getTrack("b")!!.isVisible)
    }

    @Test
    fun savesATrackAndAnAreaDrawnPointByPoint() {
        vm.loadMap(mapId)
        for (type in listOf(FigureType.Track, FigureType.Area)) {
            vm.startDrawing(type)
            idle()
            assertEquals(MapFragmentStateCreate(type), vm.mapState.value)
            listOf(1.0, 2.0, 3.0).forEach { vm.creatorState.addPoint("p$it", MapPoint(it, 5.0), null, true) }
            val draft = vm.creatorState.trackData.value!!
            runBlocking { vm.insertTracks(listOf(Track(type.name, type.name, "", 1, draft.figures.map { it.point }, draft.type))).join() }
            vm.finishTrackCreation()
        }
        assertEquals(listOf(FigureType.Track, FigureType.Area), dao.getTracks(mapId).map { it.type })
        assertEquals(3, dao.getTrack("Area")!!.points.size)
    }

    @Test
    fun createsUpdatesAndDeletesAWaypoint() = runBlocking {
        val point = WayPoint("w", null, "Spring", "", MapPoint(1.0, 2.0), "icons/basic/pin.png")
        vm.saveToDb(listOf(point), mapId)
        assertEquals("Spring", dao.getWaypoints(mapId).single().name)
        vm.updateWaypoint(point.copy(name = "Well")).join()
        assertEquals("Well", dao.getWaypoints(mapId).single().name)
        vm.runDeleteWaypoint(point)
        assertTrue(dao.getWaypoints(mapId).isEmpty())
    }

    @Test
    fun reversesSplitsCopiesAndMovesATrack() = runBlocking {
        vm.loadMap(mapId)
        val walk = track("walk", 1.0, 2.0, 3.0, 4.0)
        dao.insertTracks(listOf(walk))
        vm.reverse(walk).join()
        assertEquals(listOf(4.0, 3.0, 2.0, 1.0), dao.getTrack("walk")!!.points.map { it.latitude })

        vm.splitter.initSplit(walk, null)
        vm.runDoTrackSplit("1", walk, "walk 1", "walk 2")
        val parts = dao.getTracks(mapId).associate { it.name to it.points.map { p -> p.latitude } }
        assertEquals(mapOf("walk 1" to listOf(4.0, 3.0), "walk 2" to listOf(3.0, 2.0, 1.0)), parts)

        val part = dao.getTracks(mapId).first { it.name == "walk 1" }
        vm.setTrackInMap(part, otherMapId, false).join()
        assertEquals(listOf("walk 1"), dao.getTracks(otherMapId).map { it.name })
        assertEquals(2, dao.getTracks(mapId).size)
        vm.setTrackInMap(part, otherMapId, true).join()
        assertEquals(listOf("walk 2"), dao.getTracks(mapId).map { it.name })
        assertEquals(2, dao.getTracks(otherMapId).size)
    }

    @Test
    fun refusesASplitThatLeavesAPartWithOnePoint() = runBlocking {
        val walk = track("walk", 1.0, 2.0, 3.0)
        dao.insertTracks(listOf(walk))
        vm.splitter.initSplit(walk, null)
        vm.runDoTrackSplit("2", walk, "walk 1", "walk 2")
        idle()
        assertEquals(R.string.split_points_error, vm.message.value)
        assertEquals(listOf("walk"), dao.getTracks(mapId).map { it.name })
    }

    @Test
    fun exportsTheVisibleFiguresToAFile() = runBlocking {
        val file = File(context.cacheDir, "visible.gpx").apply { createNewFile() }
        vm.runExportToFile(android.net.Uri.fromFile(file).toString(),
            ExportData("visible", FileType.GPX, listOf(track("shown", 1.0, 2.0))))
        idle()
        assertEquals(context.getString(R.string.msg_export_success), vm.exportResult.value)
        assertTrue(file.readText().contains("<name>shown</name>"))
    }

    @Test
    fun findsAndDeletesDuplicates() = runBlocking {
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("a", 1.0, 2.0).copy(id = "a2"), track("a", 1.0, 3.0).copy(id = "a3")))
        vm.runFindDuplicates(mapId)
        idle()
        val found = (vm.uiEvent.value as DuplicatesFound).duplicates
        assertEquals(listOf("a2"), found.map { it.id })
        vm.confirm(context, found).join()
        assertEquals(setOf("a", "a3"), dao.getTracks(mapId).map { it.id }.toSet())
    }

    private fun feed(latitude: Double) {
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; longitude = 10.0; time = latitude.toLong() * 10_000
            elapsedRealtimeNanos = time * 1_000_000
        }
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(fix)
        idle()
    }

    private fun startRecording(viewModel: MapViewModel2) = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        viewModel.runInitGpsTrackRecording(context)
    }

    @Test
    fun recordsAGpsTrackThatIsPausedResumedStoppedAndSaved() {
        vm.loadMap(mapId)
        vm.trackLoadingState.observeForever { }
        startRecording(vm)
        feed(1.0)
        vm.mapStateOption.value = MapStateOption.first
        assertEquals(RecordingHalted.PAUSED, vm.trackLoadingState.value)
        feed(2.0)
        vm.mapStateOption.value = FollowModeOff.INSTANCE
        feed(3.0)
        val points = vm.creator.figureInfo.value!!.points.toList()
        assertEquals(listOf(1.0, 3.0), points.map { it.latitude })
        assertEquals(3.0, vm.location.value!!.latitude, 0.0)

        vm.stopGpsTrackRecording(context)
        runBlocking { vm.insertTracks(listOf(Track("gps", "Recorded", "", 1, points, FigureType.Track))).join() }
        assertEquals(RecordingHalted.STOPPED, vm.trackLoadingState.value)
        assertFalse(File(context.cacheDir, "recording.txt").exists())
        assertEquals(listOf(1.0, 3.0), dao.getTrack("gps")!!.points.map { it.latitude })
    }

    @Test
    fun showsTheLastKnownPositionOrWhyThereIsNone() {
        val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        vm.locationSource.requestLocation(MyLocationAction(vm, 1))
        idle()
        assertEquals(R.string.start_gps_disabled, vm.message.value)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 5.0 })
        vm.locationSource.requestLocation(MyLocationAction(vm, 1))
        assertEquals(5.0, vm.location.value!!.latitude, 0.0)
    }

    @Test
    fun resumesAnInterruptedRecording() {
        startRecording(vm)
        feed(1.0)
        feed(2.0)
        assertTrue(File(context.cacheDir, "recording.txt").exists())

        val restarted = newViewModel()
        startRecording(restarted)
        assertEquals(listOf(1.0, 2.0), restarted.creator.figureInfo.value!!.points.map { it.latitude })
    }
}
