package com.dallefen.haiker.vm

import android.net.Uri
import android.os.Looper
import androidx.room.Room
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import java.io.File
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The real Room database, in memory, with two maps. */
abstract class VmTestBase {
    protected val context = RuntimeEnvironment.getApplication()
    protected val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java)
        .allowMainThreadQueries().build()
    protected val dao = db.figuresDao()
    protected val mapId = dao.insertGroup(MyMap(name = "Hike")).toInt()
    protected val otherMapId = dao.insertGroup(MyMap(name = "Other")).toInt()

    protected fun track(name: String, vararg latitudes: Double, map: Int = mapId, type: FigureType = FigureType.Track) =
        Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, type, mapId = map)

    protected fun waypoint(name: String, map: Int = mapId) =
        WayPoint(name, map, name, "", MapPoint(1.0, 2.0), "pin.png")

    protected fun exportUri(name: String) = Uri.fromFile(File(context.cacheDir.apply { mkdirs() }, name)).toString()

    /** Runs the main looper until [done] holds (the view models work on Dispatchers.IO). */
    protected fun await(done: () -> Boolean) {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() = db.close()
}
