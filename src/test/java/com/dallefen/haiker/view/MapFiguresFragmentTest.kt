/*
 * Opens a map's figure list from the map screen's menu, with two tracks and one waypoint stored
 * for the map hike, and drives it through search, tick boxes, the add button's popup actions, row
 * buttons and taps. Each test starts from the list that open() leaves after the three names
 * appear. The helpers read only the rows the RecyclerView has laid out, so the tall screen set in
 * @Config gives room for them. Outcomes are checked in the database through visible(), which keeps
 * only figures flagged visible, and in the activity's started intents and dialogs.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.shown
import com.dallefen.haiker.view.ScreenHost.track
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** A map's figure list as the map menu's "Tracks list" opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MapFiguresFragmentTest {
    private val hike = ScreenHost.newMap("Hike")
    private val other = ScreenHost.newMap("Other")
    private lateinit var activity: MainActivity
    private lateinit var fragment: MapFiguresFragment

    @Before
    fun open() {
        db {
            // Two tracks and a waypoint, all in hike, give the three rows every test begins with.
            insertTracks(listOf(track("a", hike, 1.0, 2.0), track("b", hike, 3.0, 4.0)))
            insertWaypoints(listOf(WayPoint("w", hike, "w", "", MapPoint(1.0, 2.0), "pin.png")))
        }
        // Only the activity is kept from the pair openMap returns; the list is then opened from
        // that map's menu.
        activity = ScreenHost.openMap(hike).first
        menu(R.id.action_show_tracks_list)
        fragment = activity.shown as MapFiguresFragment
        // The rows may not be bound when the menu click returns, so it polls until all three names
        // show before any test body runs.
        ScreenHost.waitFor { names() == listOf("a", "b", "w") }
    }

    private fun menu(id: Int) {
        // Robolectric's shadow selects the options item as a user would, then the host idles so
        // the resulting screen change has happened.
        shadowOf(activity).clickMenuItem(id)
        ScreenHost.idle()
    }

    /**
     * Only children currently attached to the RecyclerView are returned; rows scrolled out of view
     * are missing.
     */
    private fun rows() = fragment.binding.recyclerView.let { list -> (0 until list.childCount).map(list::getChildAt) }

    /**
     * Sorted, so assertions do not depend on the order the adapter lists figures in.
     */
    private fun names() = rows().map { it.findViewById<TextView>(R.id.name)!!.text.toString() }.sorted()

    /**
     * Throws NoSuchElementException if no attached row has exactly that name.
     */
    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.name)!!.text == name }

    /** Opens the figure actions and picks the one labelled [label]. */
    private fun action(label: String) {
        tap(fragment.binding.addButton)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == label }
        // The item is run through its invoke() method found by reflection, which acts as a click
        // on it; first() throws if no item has that title.
        item.javaClass.getMethod("invoke").invoke(item)
        ScreenHost.idle()
    }

    /**
     * Reads the map's tracks and waypoints straight from the database and keeps the visible ones,
     * so hidden and deleted figures both drop out.
     */
    private fun visible(map: Int) = db { getTracks(map) + getWaypoints(map) }.filter { it.isVisible }.map { it.name }.sorted()

    /**
     * Clicks position 0 of the latest AlertDialog's list, the entry the export step relies on to
     * write GPX.
     */
    private fun pickFirst() {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ScreenHost.idle()
    }

    @Test
    fun searchesAndActsOnExactlyTheTickedFigures() {
        // Searching "W" finds the waypoint named w, so the match ignores case.
        fragment.binding.searchField.setText("W")
        ScreenHost.waitFor { names() == listOf("w") }
        fragment.binding.searchField.setText("")
        ScreenHost.waitFor { names().size == 3 }

        // Picks left behind with selection mode are not acted on: only the tick on "a" is deleted
        tap(fragment.binding.selectAll)
        menu(R.id.open_search)
        menu(R.id.close_search)
        menu(R.id.open_search)
        tap(row("a").findViewById(R.id.checkBox))
        action("Delete")
        ScreenHost.waitFor { names() == listOf("b", "w") }
        assertEquals(listOf("b", "w"), visible(hike))

        // Select all, export as GPX to the picked file
        tap(fragment.binding.selectAll)
        action("Export")
        pickFirst()
        // The export asks for a document through startActivityForResult; returning a file URI in
        // the cache makes the fragment write there.
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = File(activity.cacheDir.apply { mkdirs() }, "Hike.gpx")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The write finishes after the result is delivered, so it polls for a non-empty file
        // before reading it.
        ScreenHost.waitFor { file.length() > 0 }
        assertTrue(file.readText().contains("<trk>"))

        // Copy both to the other map
        action("Copy or move to a map")
        // The copy dialog is added to the fragment's child manager under this tag, possibly a
        // frame later.
        ScreenHost.waitFor { fragment.childFragmentManager.findFragmentByTag("CopyMoveDialog") != null }
        ScreenHost.pickMap(fragment.childFragmentManager.findFragmentByTag("CopyMoveDialog") as DialogFragment, other)
        // Only b and w survive the delete, so exactly those arrive in other, visible there.
        ScreenHost.waitFor { visible(other) == listOf("b", "w") }

        // Hide both: the list keeps only visible figures, so it shows its empty state
        action("Hide")
        ScreenHost.waitFor { fragment.binding.placeholder.isShown }
        assertEquals(emptyList<String>(), visible(hike))
    }

    @Test
    fun nineteenFiguresEachGetARowAndASecondInitListsOnlyTheLatestMap() {
        // Sixteen more waypoints plus the three from open() make 19 figures.
        db { insertWaypoints((1..16).map { WayPoint("p$it", hike, "p$it", "", MapPoint(1.0, 2.0), "pin.png") }) }
        val adapter = fragment.adapter
        ScreenHost.waitFor { adapter.allItems.size == 19 }
        // Exactly 19 positions have view type 0, one per figure, whatever other rows the adapter
        // may add.
        assertEquals(19, (0 until adapter.itemCount).count { adapter.getItemViewType(it) == 0 })

        // After init for the other map, a change to the first map's figures no longer reaches the list
        val listed = mutableListOf<String>()
        // observeForever needs no lifecycle owner and records every emission, so any later list
        // holding x would appear in listed.
        fragment.viewModel.figures.observeForever { figures -> listed += figures.map { it.figureName } }
        fragment.viewModel.init(MyMap(other, "Other"))
        ScreenHost.waitFor { adapter.allItems.isEmpty() }
        db { insertWaypoints(listOf(WayPoint("x", hike, "x", "", MapPoint(1.0, 2.0), "pin.png"))) }
        // With no state to wait for, it idles 40 times about 25 ms apart, roughly one second,
        // giving a stray update from hike's data time to arrive.
        repeat(40) { ScreenHost.idle(); Thread.sleep(25) }
        assertTrue("x" !in listed && adapter.allItems.isEmpty())
    }

    @Test
    fun unpaidAWaypointIconChangeAsksForItAndOkOpensTheShop() {
        // The change-icon action opens an AlertDialog whose message repeats the action's label;
        // its positive button leads to the shop.
        action(fragment.getString(R.string.change_icon))
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(fragment.getString(R.string.change_icon), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The ?. chain yields null until the shop is current and its content is laid out and
        // visible, which == true treats as not yet.
        ScreenHost.waitFor { (activity.shown as? ShopFragment)?.view?.findViewById<View>(R.id.shopContent)?.isShown == true }
    }

    @Test
    fun eachRowSharesOrHidesItsFigureAndATapShowsItOnTheMap() {
        tap(row("b").findViewById(R.id.shareButton))
        // A track's share lists navigation to its ends first, then the file types (GPX at 2).
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        ScreenHost.idle()
        // The share goes through a chooser, so the ACTION_SEND intent is the one carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        tap(row("w").findViewById(R.id.visibilityButton))
        // The row for w disappears because the list only keeps visible figures.
        ScreenHost.waitFor { names() == listOf("a", "b") }
        assertEquals(listOf("a", "b"), visible(hike))
        // A long press on a row picks its figure
        assertTrue(row("a").performLongClick())
        // getMapFigures returns the picked figures, here a alone.
        assertEquals(listOf("a"), fragment.adapter.getMapFigures().map { it.figureName })

        // A plain tap leaves the list for the map screen with that figure's details open.
        tap(row("b"))
        val map = activity.shown as MapFragment
        ScreenHost.waitFor { map.binding.trackDetails.name.text == "b" }
        menu(R.id.action_map_info)
        // The map info lists the map with its totals (loaded off the main thread before the test ends)
        val maps = (activity.shown as MyMapsFragment).binding.mapsRecyclerView
        ScreenHost.waitFor { (0 until maps.childCount).any { maps.getChildAt(it).findViewById<TextView>(R.id.details).text.contains("km") } }
    }
}
