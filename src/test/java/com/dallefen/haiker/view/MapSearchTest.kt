package com.dallefen.haiker.view

import android.location.Address
import android.location.Geocoder
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.search.SearchFragment
import com.dallefen.haiker.view.ScreenHost.idle
import com.dallefen.haiker.view.ScreenHost.waitFor
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/** The map screen's search button finds a waypoint, a coordinate and a place, and keeps them as recent searches. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MapSearchTest.OnePlaceGeocoder::class])
class MapSearchTest {
    /** The platform geocoder knows one place, found by a part of its name. */
    @Implements(Geocoder::class)
    class OnePlaceGeocoder {
        @Implementation
        fun getFromLocationName(name: String, maxResults: Int): List<Address> =
            listOf(Address(Locale.ROOT).apply { featureName = "Zermatt"; setAddressLine(0, "Switzerland"); latitude = 46.02; longitude = 7.75 })
                .filter { it.featureName.contains(name, ignoreCase = true) }
    }

    @Test
    fun searchCentresOnAFoundWaypointAndCoordinateAndRemembersThem() {
        val dao = GlobalContext.get().get<AppDatabase>().figuresDao()
        runBlocking(Dispatchers.IO) {
            // Maps of its own: the default map is inserted in the background and may take any id.
            val home = dao.insertGroup(MyMap(name = "Home")).toInt()
            val other = dao.insertGroup(MyMap(name = "Alps")).toInt()
            GlobalContext.get().get<Preferences>().lastOpenedMapId = home
            dao.insertWaypoints(listOf(WayPoint("w1", home, "Blue Lake Hut", "", MapPoint(46.1, 7.2), ""), WayPoint("w2", other, "Far Hut", "", MapPoint(47.3, 8.1), "")))
        }
        val activity = ScreenHost.launch()
        val map = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        var googleMap: GoogleMap? = null
        map.supportMapFragment!!.getMapAsync { googleMap = it }
        waitFor { googleMap != null && map.mapViewModel.figures.value?.size == 1 }

        // Opens the search, types [text] and taps the row named [row] once it is listed.
        fun searchAndPick(text: String, row: String) {
            map.binding.searchButton.performClick()
            idle()
            val search = activity.supportFragmentManager.fragments.last() as SearchFragment
            search.requireView().requireViewById<EditText>(R.id.search_input).setText(text)
            val list = search.requireView().requireViewById<RecyclerView>(R.id.search_results)
            fun rowView() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { it.findViewById<TextView>(android.R.id.text1).text.toString() == row }
            waitFor { rowView() != null }
            rowView()!!.performClick()
            idle()
        }

        searchAndPick("45.5, 6.5", "45.5, 6.5")
        assertEquals(45.5, googleMap!!.cameraPosition.target.latitude, 1e-6)
        searchAndPick("lake", "Blue Lake Hut")
        assertEquals(46.1, googleMap!!.cameraPosition.target.latitude, 1e-6)
        // Nothing typed: the recent searches are listed, and the coordinate is picked again from them.
        searchAndPick("", "45.5, 6.5")
        assertEquals(45.5, googleMap!!.cameraPosition.target.latitude, 1e-6)
        searchAndPick("zerm", "Zermatt")
        assertEquals(46.02, googleMap!!.cameraPosition.target.latitude, 1e-6)
        // A waypoint of another map: its map opens with it shown.
        searchAndPick("far", "Far Hut")
        waitFor { map.mapViewModel.currentMap.value?.name == "Alps" && googleMap!!.cameraPosition.target.latitude == 47.3 }
        // A recent waypoint of another map opens its map too.
        searchAndPick("", "Blue Lake Hut")
        waitFor { map.mapViewModel.currentMap.value?.name == "Home" && googleMap!!.cameraPosition.target.latitude == 46.1 }
        val recent = GlobalContext.get().get<AppDatabase>().recentSearchDao()
        waitFor { runBlocking(Dispatchers.IO) { recent.getRecent(10) }.any { it.type == RecentSearch.Type.PLACE && it.latitude == 46.02 } }
    }
}
