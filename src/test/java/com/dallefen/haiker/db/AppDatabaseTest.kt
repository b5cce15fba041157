package com.dallefen.haiker.db

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.room.Room
import com.dallefen.haiker.di.InsertDefaultDataCallback
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    private var db: AppDatabase? = null

    /** Built as the DI code builds it (KoinDefinitionDispatcher case 14). */
    private fun open(): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "app-db.db")
            .addMigrations(
                Migrations.MIGRATION_1_2, Migrations.MIGRATION_2_3, Migrations.MIGRATION_3_4,
                Migrations.MIGRATION_4_5, Migrations.MIGRATION_5_6, Migrations.MIGRATION_6_7,
            )
            .addCallback(InsertDefaultDataCallback())
            .build().also { db = it }

    @After
    fun close() {
        db?.close()
    }

    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun awaitMaps(dao: FiguresDao): List<MyMap> {
        repeat(1500) {
            val maps = io { dao.getAllGroups() }
            if (maps.isNotEmpty()) return maps
            Thread.sleep(20)
        }
        return emptyList()
    }

    private fun counts(dao: FiguresDao): List<MapWithCounts> {
        val live = dao.getMapsWithCounts()
        var value: List<MapWithCounts>? = null
        live.observeForever { value = it }
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (value != null) return value!!
            Thread.sleep(20)
        }
        return emptyList()
    }

    private fun track(name: String, type: FigureType) = Track(
        id = name, name = name, description = "", color = 0xFF0000,
        points = listOf(MapPoint(47.0, 8.0), MapPoint(47.001, 8.0), MapPoint(47.001, 8.001)), type = type,
    )

    @Test
    fun firstStartHoldsTheDefaultMap() {
        val maps = awaitMaps(open().figuresDao())
        assertEquals(listOf("My Map"), maps.map { it.name })
    }

    @Test
    fun mapsAreCreatedRenamedCountedAndDeletedWithTheirFigures() {
        val dao = open().figuresDao()
        val maps = FigureRepository(dao)
        val figures = FiguresRepository(dao)
        awaitMaps(dao)
        val id = io { maps.insertMap(1, 2, "Alps") }.toInt()
        io { maps.update(dao.getMyMapById(id).copy(name = "Alps 2")) }
        io {
            figures.insert(listOf(track("t", FigureType.Track), track("a", FigureType.Area)).onEach { it.mapId = id })
            figures.insert(listOf(WayPoint("w", id, "Hut", "", MapPoint(47.0, 8.0), "icon")))
        }
        val row = counts(dao).single { it.id == id }
        assertEquals(listOf("Alps 2", 1, 1, 1), listOf(row.name, row.trackCount, row.areaCount, row.waypointCount))

        io { maps.delete(dao.getMyMapById(id)) }
        assertEquals(listOf("My Map"), io { dao.getAllGroups() }.map { it.name })
        assertTrue(io { figures.getFigures(id) }.isEmpty())
    }

    @Test
    fun figuresAreInsertedUpdatedMovedAndDeleted() {
        val dao = open().figuresDao()
        val figures = FiguresRepository(dao)
        val maps = FigureRepository(dao)
        val first = awaitMaps(dao).single().id
        val second = io { maps.insertMap(1, 2, "Other") }.toInt()
        val track = track("t", FigureType.Track).apply { mapId = first }
        val waypoint = WayPoint("w", first, "Hut", "", MapPoint(47.0, 8.0, 1200.0), "icon")
        io {
            figures.insert(listOf(track))
            figures.insert(listOf(waypoint))
            figures.updateTrack(track.copy(name = "Ridge"))
            maps.updateFigure(waypoint.copy(description = "Open in summer"))
        }
        val stored = io { figures.getFigures(first) }
        assertEquals(listOf("Ridge", "Hut"), stored.map { it.name })
        assertEquals("Open in summer", (stored[1] as WayPoint).description)
        assertEquals(track.points, (stored[0] as Track).points)

        io { stored.forEach { it.group = second }; figures.save(stored) }
        assertEquals(listOf("t", "w"), io { figures.getFigures(second) }.map { it.id })
        assertTrue(io { figures.getFigures(first) }.isEmpty())

        io { figures.removeFigures(figures.getFigures(second)) }
        assertTrue(io { figures.getFigures(second) }.isEmpty())
    }

    @Test
    fun aVersionOneFileIsMigratedToTheCurrentSchema() {
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("app-db.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE MyMap (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL)")
            it.execSQL("CREATE TABLE Track (id TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, color INTEGER NOT NULL, points TEXT NOT NULL, type TEXT NOT NULL, mapId INTEGER, PRIMARY KEY(id))")
            it.execSQL("CREATE TABLE WayPoint (id TEXT NOT NULL, mapId INTEGER, name TEXT NOT NULL, description TEXT NOT NULL, coordinate TEXT NOT NULL, icon TEXT NOT NULL, PRIMARY KEY(id))")
            it.execSQL("INSERT INTO MyMap (name) VALUES ('Old')")
            it.execSQL("INSERT INTO Track VALUES ('t', 'Old track', '', 1, '[]', 'Track', 1)")
            it.version = 1
        }
        val dao = open().figuresDao()
        assertEquals(listOf("Old"), io { dao.getAllGroups() }.map { it.name })
        assertEquals(listOf("Old track"), io { FiguresRepository(dao).getFigures(1) }.map { it.name })
    }
}
