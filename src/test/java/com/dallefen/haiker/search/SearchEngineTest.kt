package com.dallefen.haiker.search

import android.os.Looper
import androidx.room.Room
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import mapping.MapPointUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class SearchEngineTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun findsFigureByNameAndTypedCoordinateAndKeepsPickedResults() {
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = FiguresRepository(database.figuresDao())
        repository.insert(listOf(Track("t1", "Eiger Trail", "", 0, listOf(MapPoint(46.5, 8.0), MapPoint(46.6, 8.1)), FigureType.Track)))
        repository.insert(listOf(WayPoint("w1", 1, "Hut", "", MapPoint(46.4, 7.9), "")))
        val engine = SearchEngine(repository, database.recentSearchDao())

        engine.search("eiger")
        shadowOf(Looper.getMainLooper()).idle()
        val figure = engine.results.value!!.single() as FigureResult
        assertEquals("t1", figure.figure.id)

        engine.search("46.55, 7.95")
        shadowOf(Looper.getMainLooper()).idle()
        val coordinate = engine.results.value!!.single() as CoordinateResult
        assertEquals(MapPoint(46.55, 7.95).latitude, coordinate.point.latitude, 0.0)

        engine.saveSelection(context, figure, null)
        engine.saveSelection(context, coordinate, coordinate.point)
        val recent = engine.recentSearches()
        assertEquals(listOf(RecentSearch.Type.COORDINATE, RecentSearch.Type.FIGURE).toSet(), recent.map { it.type }.toSet())
        assertEquals("t1", recent.single { it.type == RecentSearch.Type.FIGURE }.figureId)
    }

    @Test
    fun coordinateOutsideTheWorldOrWithTextIsNoPoint() {
        assertNull(MapPointUtils.parsePoint("95.0, 7.0"))
        assertNull(MapPointUtils.parsePoint("Eiger 46"))
        assertEquals(1200.0, MapPointUtils.parsePoint("46.5, 7.9, 1200.0")!!.elevation, 0.0)
    }
}
