/*
 * Starts the import activity with an ACTION_VIEW intent for a file written to the cache and checks
 * the screen built from it. open() must run before any helper, since it sets the lateinit
 * activity; before launching it sets importMoreActionsTutShowed in the preferences. One test edits
 * the parsed list by unticking, deleting, ticking, setting a waypoint icon and a track colour,
 * then imports into the map other and checks the stored rows. The other feeds text that is not GPX
 * and checks the error.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.tap
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The import screen as a file opened into the app (ACTION_VIEW) starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MapFiguresImportActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Created while the test instance is built, giving the import a target map to pick.
     */
    private val other = ScreenHost.newMap("Other")
    private lateinit var activity: MapFiguresImportActivity

    private fun open(name: String, text: String) {
        GlobalContext.get().get<Preferences>().importMoreActionsTutShowed = true
        // The file name matters: it reappears in the error message the broken.gpx test checks.
        val file = File(context.cacheDir.apply { mkdirs() }, name).apply { writeText(text) }
        val intent = Intent(Intent.ACTION_VIEW, Uri.fromFile(file), context, MapFiguresImportActivity::class.java)
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return.
        activity = Robolectric.buildActivity(MapFiguresImportActivity::class.java, intent).setup().get()
    }

    /**
     * Throws if the latest dialog is not an AlertDialog or has no message view.
     */
    private fun latestMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun rows() = activity.binding.recyclerView.let { list -> (0 until list.childCount).map(list::getChildAt) }

    /**
     * Names of attached rows whose tick box is checked, in row order.
     */
    private fun ticked() = rows().filter { it.findViewById<CheckBox>(R.id.checkBox).isChecked }.map { it.findViewById<TextView>(R.id.name).text.toString() }

    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.name).text == name }

    /**
     * Waits until a fragment with this tag is added, then returns it; the cast fails if it is not
     * a DialogFragment.
     */
    private fun dialog(tag: String): DialogFragment {
        ScreenHost.waitFor { activity.supportFragmentManager.findFragmentByTag(tag) != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    @Test
    fun picksFiguresSetsTheirIconAndColourAndImportsThePickedIntoTheChosenMap() {
        open("walk.gpx", """<?xml version="1.0"?><gpx version="1.1" creator="test">
            <wpt lat="1.0" lon="2.0"><name>Spring</name></wpt>
            <trk><name>Walk</name><trkseg><trkpt lat="1.0" lon="2.0"/><trkpt lat="1.5" lon="2.5"/></trkseg></trk>
            <trk><name>Run</name><trkseg><trkpt lat="3.0" lon="2.0"/><trkpt lat="3.5" lon="2.5"/></trkseg></trk></gpx>""")
        ScreenHost.waitFor { rows().size == 3 }
        // All three figures of the file are listed, and every one starts ticked.
        assertEquals(3, ticked().size)
        tap(activity.binding.clearButton)
        // With nothing picked, the import button is disabled.
        ScreenHost.waitFor { ticked().isEmpty() && !activity.binding.importButton.isEnabled }

        tap(row("Run").findViewById(R.id.checkBox))
        // Delete removes the ticked Run row, leaving Walk and Spring.
        tap(activity.binding.delete)
        ScreenHost.waitFor { rows().size == 2 }
        // Select-all toggles: the first press ticks both rows, the second unticks them.
        tap(activity.binding.selectAllCheckbox)
        ScreenHost.waitFor { ticked().size == 2 }
        tap(activity.binding.selectAllCheckbox)
        ScreenHost.waitFor { ticked().isEmpty() }
        tap(row("Walk").findViewById(R.id.checkBox))
        // A tap on the row itself ticks it like its checkbox; the title then counts picks over
        // rows, 2 / 2.
        tap(row("Spring"))
        ScreenHost.waitFor { ticked().toSet() == setOf("Walk", "Spring") && activity.binding.title.text == "2 / 2" }

        // More actions: the waypoints' icon; the picks' edit button: the tracks' colour
        tap(activity.binding.moreActionsButton)
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        (0 until menu.size()).map(menu::getItem).first { it.title == "Waypoint icon" }.let { it.javaClass.getMethod("invoke").invoke(it) }
        // The icon dialog's callback is then called directly with an asset path, in place of a tap
        // on an icon.
        ScreenHost.idle()
        (activity.supportFragmentManager.fragments.single { it is ChangeIconDialog } as ChangeIconDialog).onIconSelected!!("icons/basic/square.png")
        tap(activity.binding.settings)
        // The settings button adds the colour sheet as the newest fragment; its first swatch is
        // tapped, and btnReturn is looked up from the swatch list's root view.
        val swatches = activity.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.swatches)
        tap(swatches.getChildAt(0))
        tap(swatches.rootView.findViewById(R.id.btnReturn))

        tap(activity.binding.importButton)
        // Import asks for a target map through this dialog; choosing other stores the picks there
        // and finishes the activity.
        ScreenHost.pickMap(dialog("MyMapSelectionDialog"), other)
        ScreenHost.waitFor { activity.isFinishing }
        assertEquals("2 figures imported", latestMessage())
        // Opened from outside the app, the import ends on the app's main screen
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.any { it.getBooleanExtra("after_import", false) })
        // Only the picks reach other, each with the icon or colour set above; Run was deleted and
        // never imported.
        assertEquals(listOf("Spring" to "icons/basic/square.png"), db { getWaypoints(other) }.map { it.name to it.icon })
        assertEquals(listOf("Walk" to 0xFFD32F2F.toInt()), db { getTracks(other) }.map { it.name to it.color })
    }

    @Test
    fun reportsAFileItCannotRead() {
        // Text that does not parse as GPX ends in a dialog naming the file, and the list stays
        // empty.
        open("broken.gpx", "no gpx here")
        ScreenHost.waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(latestMessage().startsWith("broken.gpx could not be read"))
        assertEquals(0, activity.adapter.itemCount)
    }
}
