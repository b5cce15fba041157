/*
 * Checks SearchEngine against an in-memory Room database and a shadowed geocoder, and checks how
 * MapPointUtils parses typed coordinates. The engine publishes its results asynchronously.
 * searchFor therefore clears the results, starts a search and polls until a new list appears.
 */
package com.dallefen.haiker.search

import androidx.room.Room
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.view.MapSearchTest
import com.dallefen.haiker.view.ScreenHost.waitFor
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import mapping.MapPointUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class SearchEngineTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    @Config(shadows = [MapSearchTest.OnePlaceGeocoder::class])
    fun findsFigureByNameAndTypedCoordinateAndKeepsPickedResults() {
        // Main-thread queries are allowed because the repository and the DAOs are called directly
        // from the test thread.
        val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val repository = FiguresRepository(database.figuresDao())
        repository.insert(listOf(Track("t1", "Eiger Trail", "", 0, listOf(MapPoint(46.5, 8.0), MapPoint(46.6, 8.1)), FigureType.Track)))
        repository.insert(listOf(WayPoint("w1", 1, "Hut", "", MapPoint(46.4, 7.9), "")))
        val engine = SearchEngine(repository, database.recentSearchDao())

        // The place lookup answers on another thread: the results are there once published.
        fun searchFor(text: String): List<Any?> {
            // Clearing the results first lets the wait tell this search's results apart from the
            // previous ones.
            engine.results.value = null
            engine.search(context, text)
            waitFor { engine.results.value != null }
            return engine.results.value!!
        }
        // Lower-case eiger must match the track named Eiger Trail, and the result must be the only
        // one.
        val figure = searchFor("eiger").single() as FigureResult
        assertEquals("t1", figure.figure.id)

        val coordinate = searchFor("46.55, 7.95").single() as CoordinateResult
        assertEquals(MapPoint(46.55, 7.95).latitude, coordinate.point.latitude, 0.0)

        // saveSelection returns jobs, and joining them waits until both entries are stored.
        runBlocking { listOf(engine.saveSelection(context, figure, null), engine.saveSelection(context, coordinate, coordinate.point)).joinAll() }
        val recent = engine.recentSearches()
        // The types are compared as sets, because the order of recent searches is not what this
        // test checks.
        assertEquals(listOf(RecentSearch.Type.COORDINATE, RecentSearch.Type.FIGURE).toSet(), recent.map { it.type }.toSet())
        assertEquals("t1", recent.single { it.type == RecentSearch.Type.FIGURE }.figureId)
    }

    @Test
    fun coordinateOutsideTheWorldOrWithTextIsNoPoint() {
        // Latitude 95 is past the 90° limit, and text mixed with a number does not parse. A third
        // number is read as elevation.
        assertNull(MapPointUtils.parsePoint("95.0, 7.0"))
        assertNull(MapPointUtils.parsePoint("Eiger 46"))
        assertEquals(1200.0, MapPointUtils.parsePoint("46.5, 7.9, 1200.0")!!.elevation, 0.0)
    }
}
