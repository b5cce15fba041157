package com.dallefen.haiker.view

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.map.OnlineMapEditor
import com.dallefen.haiker.R
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.track
import com.dallefen.haiker.view.ScreenHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.TrackAdapter

/** Merging as the map menu's "Merge tracks" opens it. */
@RunWith(RobolectricTestRunner::class)
class MergeTracksActivityTest {
    @Test
    fun theStatsFollowTheOrderAndTheMergeKeepsItUnderTheGivenName() {
        val map = ScreenHost.newMap("Hike")
        db { insertTracks(listOf(track("a", map, 1.0, 2.0), track("b", map, 3.0, 4.0), track("c", map, 5.0, 6.0))) }
        val (main, fragment) = ScreenHost.openMap(map)
        waitFor { (fragment.mapEditor as OnlineMapEditor).map.polylines.size == 3 }
        shadowOf(main).clickMenuItem(R.id.action_merge_tracks)
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val adapter = activity.binding.trackList.adapter as TrackAdapter
        val stats = activity.binding.stats
        waitFor { adapter.itemCount == 3 && stats.text.isNotEmpty() }

        // What a drag of the first track below the second and a swipe of the last one do
        var shown = stats.text.toString()
        adapter.move(0, 1)
        waitFor { stats.text != shown }
        shown = stats.text.toString()
        adapter.remove(2)
        waitFor { stats.text != shown }

        activity.binding.deleteOriginals.isChecked = true
        tap(activity.binding.mergeButton)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(2131296669)!!.setText("Both")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { db { getTracks(map) }.size == 2 }
        assertEquals(listOf("Both", "c"), db { getTracks(map) }.map { it.name }.sorted())
        assertEquals(listOf(3.0, 4.0, 1.0, 2.0), db { getTracks(map) }.first { it.name == "Both" }.points.map { it.latitude })
    }

    @Test
    fun showsAFailedMergeInsteadOfCrashing() {
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java).setup().get()
        // Without track ids the screen first asks for confirmation; its event is waited for, as a
        // second event posted before the first is delivered would replace it
        waitFor { ShadowDialog.getLatestDialog() != null }
        // No tracks: the merge fails and the view model posts its ErrorMessage
        activity.viewModel.mergeTracks(activity, emptyList(), "None", false)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }
}
