package com.dallefen.haiker.backup

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.room.Room
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.vm.BackupCreated
import com.dallefen.haiker.vm.BackupEvent
import com.dallefen.haiker.vm.BackupRestored
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.ErrorMessage
import com.dallefen.haiker.vm.LastBackupTime
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackupTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    private val photoManager = PhotoManager(context)

    private fun newDatabase() = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .allowMainThreadQueries().build().figuresDao()

    /** Built with the dependencies DefinitionFactory 22 and KoinDefinitionDispatcher 9 resolve. */
    private fun viewModel(dao: com.dallefen.haiker.db.FiguresDao) =
        BackupViewModel(Backup(dao, preferences, photoManager), preferences)

    private fun BackupViewModel.awaitEvent(run: BackupViewModel.() -> Unit): BackupEvent {
        val before = events.value
        run()
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (state.value == false && events.value !== before) return events.value!!
            Thread.sleep(25)
        }
        fail("No backup event")
        throw AssertionError()
    }

    private fun contents(dao: com.dallefen.haiker.db.FiguresDao) = dao.getAllGroups().map { map ->
        listOf(map, dao.getTracks(map.id).sortedBy { it.id }, dao.getWaypoints(map.id).map { it.copy(photos = emptyList()) to it.photos.map { photo -> photo.id } })
    }

    @Test
    fun twoMapsWithFiguresAndAPhotoRestoreIntoAnEmptyDatabase() {
        val source = File(context.cacheDir, "camera.jpg")
        source.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(-0x7f7f80) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val photo = runBlocking { photoManager.savePhoto(Uri.fromFile(source)) }
        val photoBytes = File(photo.path).readBytes()
        val dao = newDatabase()
        val hike = dao.insertGroup(MyMap(name = "Hike", strokeColor = 1, fillColor = 2)).toInt()
        val ride = dao.insertGroup(MyMap(name = "Ride")).toInt()
        dao.insertTracks(listOf(
            Track("t1", "Ridge", "Up", 0xFF112233.toInt(), listOf(MapPoint(47.1, 8.1, 500.0), MapPoint(47.2, 8.2)), FigureType.Track, mapId = hike),
            Track("a1", "Meadow", "", 0x80778899.toInt(), listOf(MapPoint(45.0, 6.0), MapPoint(45.0, 6.1), MapPoint(45.1, 6.1)), FigureType.Area, mapId = ride, isVisible = false),
        ))
        dao.insertWaypoints(listOf(WayPoint("w1", hike, "Hut", "Beds", MapPoint(47.25, 8.25, 800.0), "icons/basic/pin.png", listOf(photo))))
        val folder = File(context.cacheDir, "backups").apply { mkdirs() }

        val created = viewModel(dao).awaitEvent { saveBackup(context, Uri.fromFile(folder)) } as BackupCreated
        val file = folder.listFiles()!!.single()
        assertEquals(context.getString(R.string.backup_created, file.name), created.message)
        val reopened = viewModel(dao).also { shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(LastBackupTime(created.time), reopened.events.value)

        File(photo.path).delete()
        preferences.lastOpenedMapId = 99
        val empty = newDatabase()
        val restored = viewModel(empty).awaitEvent { loadBackup(context, Uri.fromFile(file)) }
        assertEquals(BackupRestored(context.resources.getQuantityString(R.plurals.backup_restored, 2, 2)), restored)
        assertEquals(contents(dao), contents(empty))
        val restoredPhoto = empty.getWaypoints(hike).single().photos.single()
        assertArrayEquals(photoBytes, File(restoredPhoto.path).readBytes())
        assertTrue(File(restoredPhoto.thumbnailPath).exists())
        assertEquals(hike, preferences.lastOpenedMapId)
    }

    @Test
    fun anUnreadableFileIsReportedAndLeavesTheMapsAsTheyWere() {
        val dao = newDatabase()
        dao.insertGroup(MyMap(name = "Hike"))
        val file = File(context.cacheDir, "notes.zip").apply { writeText("not a backup") }

        val event = viewModel(dao).awaitEvent { loadBackup(context, Uri.fromFile(file)) }

        assertEquals(ErrorMessage(context.getString(R.string.backup_restore_error)), event)
        assertEquals(listOf("Hike"), dao.getAllGroups().map { it.name })
    }
    @Test
    fun aRestoreReplacesTheMapsAndFiguresThatWereThere() {
        val dao = newDatabase()
        dao.insertGroup(MyMap(name = "Saved"))
        val folder = File(context.cacheDir, "replace").apply { mkdirs() }
        val name = Backup(dao, preferences, photoManager).save(context, Uri.fromFile(folder))
        val current = newDatabase()
        current.insertGroup(MyMap(name = "Old"))
        val other = current.insertGroup(MyMap(name = "Other")).toInt()
        current.insertTracks(listOf(Track("t9", "Path", "", 0, listOf(MapPoint(1.0, 2.0), MapPoint(1.1, 2.1)), FigureType.Track, mapId = other)))

        Backup(current, preferences, photoManager).restore(context, Uri.fromFile(File(folder, name)))

        assertEquals(listOf("Saved"), current.getAllGroups().map { it.name })
        assertEquals(null, current.getTrack("t9"))
    }
}
