/*
 * Drives the My maps list through MainActivity's drawer on the app's database, and checks listing,
 * search, sort, opening a map, creating, renaming and deleting maps, removing duplicate tracks and
 * GPX export. Each test starts from show(), which gives the Hike map one track, fixes the sort to
 * A to Z and waits until both cards show, with Hike's length. The private helpers read the
 * RecyclerView's laid-out children as "name|details" strings and answer the latest AlertDialog.
 * Each dialog step therefore follows a looper idle, which lets that dialog appear first.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.pick
import com.dallefen.haiker.view.ScreenHost.shown
import com.dallefen.haiker.view.ScreenHost.track
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** My maps as the drawer opens it, on the app's database: the default "My Map" and "Hike" with a track. */
@RunWith(RobolectricTestRunner::class)
class MyMapsFragmentTest {
    private val preferences = GlobalContext.get().get<Preferences>()
    /**
     * Built when JUnit creates the test instance, so each test inserts its own Hike map before
     * show() runs.
     */
    private val hike = ScreenHost.newMap("Hike")
    private lateinit var activity: MainActivity
    private lateinit var fragment: MyMapsFragment

    @Before
    fun show() {
        db { insertTracks(listOf(track("a", hike, 0.0, 0.01))) }
        // A fixed A to Z sort makes the row order predictable: Hike comes before My Map.
        preferences.mapsListSort = ListSortType.SORT_AZ
        activity = ScreenHost.start()
        fragment = activity.pick(R.id.navigation_maps) as MyMapsFragment
        // The row count alone is not enough, since Hike's details line is empty until its length
        // is worked out; waiting for "km" keeps tests from reading a blank summary.
        ScreenHost.waitFor { rows().size == 2 && rows().any { it.contains("km") } }
    }

    /**
     * Only children the RecyclerView has laid out are seen, so a map scrolled off screen would be
     * missing from rows() and card().
     */
    private fun cards() = (0 until fragment.binding.mapsRecyclerView.childCount).map { fragment.binding.mapsRecyclerView.getChildAt(it) }

    private fun rows() = cards().map { it.findViewById<TextView>(R.id.name).text.toString() + "|" + it.findViewById<TextView>(R.id.details).text }

    private fun card(name: String) = cards().first { it.findViewById<TextView>(R.id.name).text == name }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Idles first so that the dialog opened by the previous click is the latest one before its
     * text field is filled and confirmed.
     */
    private fun answer(text: String) {
        ScreenHost.idle()
        dialog().findViewById<EditText>(R.id.textInput)!!.setText(text)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun pick(item: Int) {
        ScreenHost.idle()
        dialog().listView.performItemClick(null, item, 0)
        // The idle after the click lets the next dialog or result appear before the caller looks
        // for it.
        ScreenHost.idle()
    }

    private fun names() = rows().map { it.substringBefore("|") }

    @Test
    fun listsSearchesAndSortsTheMaps() {
        // Hike's one track runs from latitude 0.0 to 0.01, about 0.01 × 111.2 km = 1.11 km. My Map
        // has no tracks, so its details line is empty.
        assertEquals(listOf("Hike|Routes: 1 / Length: 1.11 km", "My Map|"), rows())
        fragment.searchView!!.setQuery("hik", false)
        ScreenHost.waitFor { names() == listOf("Hike") }
        fragment.searchView!!.setQuery("", false)
        // Picking Z to A both reorders the list and stores the choice in the preferences.
        shadowOf(activity).clickMenuItem(R.id.za)
        ScreenHost.waitFor { names() == listOf("My Map", "Hike") }
        assertEquals(ListSortType.SORT_ZA, preferences.mapsListSort)
    }

    @Test
    fun aTappedMapOpensAndIsRemembered() {
        assertTrue(card("Hike").isShown)
        card("Hike").performClick()
        ScreenHost.waitFor { activity.shown is MapFragment }
        assertEquals(hike, preferences.lastOpenedMapId)
        ScreenHost.waitFor { activity.supportActionBar!!.title == "Hike" }
    }

    @Test
    fun createsAndRenamesAMap() {
        fragment.binding.addButton.performClick()
        answer("Coast")
        ScreenHost.waitFor { names().contains("Coast") }
        card("Coast").findViewById<View>(R.id.editButton).performClick()
        // Entry 0 of the card's edit menu opens the rename text dialog.
        pick(0)
        answer("Cape")
        ScreenHost.waitFor { names() == listOf("Cape", "Hike", "My Map") }
    }

    @Test
    fun deletesAMapButNotTheLastOne() {
        card("My Map").findViewById<View>(R.id.delete).performClick()
        ScreenHost.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.idle()
        // Deleting My Map asks twice, and each prompt is confirmed with its positive button.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { names() == listOf("Hike") }
        card("Hike").findViewById<View>(R.id.delete).performClick()
        ScreenHost.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.idle()
        // Once only Hike is left, the delete is refused with a toast, and the database keeps Hike
        // alone.
        assertEquals("The last map cannot be deleted.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(hike), db { getAllGroups().map { it.id } })
    }

    @Test
    fun deletesTheDuplicatesOfAMap() {
        // A second track, also named "a", gives Hike a duplicate; entry 2 of the edit menu should
        // leave one track.
        db { insertTracks(listOf(track("a2", hike, 0.0, 0.01).copy(name = "a"))) }
        card("Hike").findViewById<View>(R.id.editButton).performClick()
        ScreenHost.idle()
        val menu = dialog()
        pick(2)
        // Waits for the confirmation dialog to replace the menu before pressing its positive
        // button.
        ScreenHost.waitFor { dialog() !== menu }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { db { getTracks(hike) }.size == 1 }
    }

    @Test
    fun exportsAMap() {
        card("Hike").findViewById<View>(R.id.editButton).performClick()
        pick(1)
        // Entry 1 of the edit menu, then entry 0 of the next list, asks for a document titled
        // after the map.
        pick(0)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("Hike.gpx", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File(activity.cacheDir.apply { mkdirs() }, "Hike.gpx")
        // Answers the document request with a file Uri in the cache dir, so the export writes
        // there and the test can read the GPX back.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ScreenHost.waitFor { file.length() > 0 }
        assertTrue(file.readText().contains("<trk>"))
    }
}
