package com.dallefen.haiker.view

import android.os.Looper
import androidx.fragment.app.Fragment
import com.dallefen.haiker.R
import com.dallefen.haiker.db.FiguresDao
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.map.OnlineMapEditor
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Starts and drives the app's screens as a user does, on the app's own module and database. */
object ScreenHost {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens map [mapId] the way the app does at start (the last opened map) and waits for the online map. */
    fun openMap(mapId: Int): Pair<MainActivity, MapFragment> {
        GlobalContext.get().get<Preferences>().lastOpenedMapId = mapId
        val activity = start()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitFor { fragment.mapEditor != null }
        return activity to fragment
    }

    /** Starts the app's main screen as the launcher does (on the last opened map), past the first-run tours. */
    fun start(): MainActivity {
        val preferences = GlobalContext.get().get<Preferences>()
        preferences.showcaseIntroCompleted = true
        preferences.showcaseNewGpsFollowCompleted = true
        return launch()
    }

    private val launched = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Sets MainActivity up as the launcher does. The main screens set up before (by earlier tests too) are stopped
     * first, as a device stops a screen that another covers: left running, they would still take the app's shared
     * requests (GlobalSubscriptionHandler's request to open the shop).
     */
    fun launch(): MainActivity {
        launched.forEach { runCatching { it.pause().stop() } }
        launched.clear()
        return Robolectric.buildActivity(MainActivity::class.java).also { launched += it }.setup().get().also { idle() }
    }

    /** Picks [item] in the main screen's drawer and returns the screen it shows. */
    fun MainActivity.pick(item: Int): Fragment? {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        idle()
        return shown
    }

    val MainActivity.shown get() = supportFragmentManager.findFragmentById(R.id.container)

    /** Runs [block] on the app's database (its Koin module's), off the main thread as the app does. */
    fun <T> db(block: FiguresDao.() -> T) = runBlocking(Dispatchers.IO) { GlobalContext.get().get<FiguresDao>().block() }

    fun newMap(name: String) = db { insertGroup(MyMap(name = name)).toInt() }

    fun track(name: String, map: Int, vararg latitudes: Double) = Track(name, name, "", 7, latitudes.map { MapPoint(it, 10.0) }, FigureType.Track, mapId = map)

    /** A user's tap on [view], which must be shown. */
    fun tap(view: View) {
        assertTrue(view.isShown)
        view.performClick()
        idle()
    }

    /** A finger tap on the map at [latitude], [longitude]. */
    fun MapFragment.tap(latitude: Double, longitude: Double) {
        val at = (mapEditor as OnlineMapEditor).map.projection.toScreenLocation(LatLng(latitude, longitude))
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            supportMapFragment!!.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at.x.toFloat(), at.y.toFloat(), 0))
        }
        idle()
    }

    /** A finger put down on the map at the first of [points] (view pixels), held [hold] ms, drawn through the rest and lifted. */
    fun MapFragment.drag(hold: Long, vararg points: android.graphics.Point) {
        val view = supportMapFragment!!.requireView()
        points.forEachIndexed { i, p -> view.dispatchTouchEvent(MotionEvent.obtain(0, if (i == 0) 0 else hold + i, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, p.x.toFloat(), p.y.toFloat(), 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(0, hold + points.size, MotionEvent.ACTION_UP, points.last().x.toFloat(), points.last().y.toFloat(), 0))
        idle()
    }

    /** Opens the popup menu of [button] and returns its labels, picking the one of [label] if given. */
    fun menu(button: View, label: Int? = null): List<String> {
        tap(button)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val items = (0 until menu.size()).map { menu.getItem(it) }
        label?.let { wanted -> items.first { it.title == button.context.getString(wanted) }.let { it.javaClass.getMethod("invoke").invoke(it) } }
        idle()
        return items.map { it.title.toString() }
    }

    /** Picks map [mapId] in the map picker [dialog] and confirms. */
    fun pickMap(dialog: DialogFragment, mapId: Int) {
        val alert = dialog.dialog as AlertDialog
        val spinner = alert.findViewById<Spinner>(R.id.pickerSpinner)!!
        spinner.setSelection((0 until spinner.count).first { (spinner.getItemAtPosition(it) as MyMap).id == mapId })
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** Runs the main looper until [condition] holds, for up to about 30 seconds (a loaded host is slow). */
    fun waitFor(condition: () -> Boolean) {
        repeat(1200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("Timed out")
    }
}
