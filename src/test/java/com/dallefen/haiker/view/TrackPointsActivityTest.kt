/*
 * Drives the track points screen from start to end. It inserts a five-point track into a new map,
 * opens the map and taps the drawn line so the track's menu can open the points screen. It then
 * checks the selection rules, a range deletion, undo and a single deletion. Last, it checks that
 * leaving the screen saves the points and returns the track id. Each waitFor lets the list and the
 * database settle before the next tap reads a row.
 */
package com.dallefen.haiker.view

import android.app.Activity
import app.map.OnlineMapEditor
import com.dallefen.haiker.R
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A track's points as its menu on the map opens them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class TrackPointsActivityTest {
    @Test
    fun theTrackMenuOpensThePointsWhosePicksAreDeletedUndoneAndSaved() {
        val map = ScreenHost.newMap("Hike")
        db { insertTracks(listOf(ScreenHost.track("t", map, 45.0, 45.1, 45.2, 45.3, 45.4))) }
        val (main, fragment) = ScreenHost.openMap(map)
        // The tap below only selects a track once its line is on the map, so the test waits for a
        // polyline first.
        waitFor { (fragment.mapEditor as OnlineMapEditor).map.polylines.isNotEmpty() }
        // Latitude 45.05 lies between the track's first two latitudes, 45.0 and 45.1.
        fragment.tap(45.05, 10.0)
        ScreenHost.menu(fragment.binding.trackDetails.menuButton, R.string.track_points)
        // The screen is built from the intent the main activity started for a result, so it gets
        // the same extras the menu gave it.
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, shadowOf(main).nextStartedActivityForResult.intent).setup().get()
        val list = activity.binding.recyclerView
        // Both counts are awaited because getChildAt needs the five rows laid out, not only
        // present in the adapter.
        waitFor { activity.adapter.itemCount == 5 && list.childCount == 5 }

        assertFalse(activity.binding.deleteButton.isShown)
        // Without range picks, a long press on another point leaves selection mode and clears the pick
        tap(list.getChildAt(0))
        assertTrue(list.getChildAt(2).performLongClick())
        ScreenHost.idle()
        assertFalse(activity.binding.deleteButton.isShown)
        assertTrue(activity.adapter.selectedItems.isEmpty())
        // A range: the menu's range pick, a tap on the second point and a long press on the third
        ScreenHost.menu(activity.binding.optionsButton, R.string.menu_track_points_toggle_country_filter)
        tap(list.getChildAt(1))
        assertTrue(list.getChildAt(2).performLongClick())
        ScreenHost.idle()
        tap(activity.binding.deleteButton)
        waitFor { activity.adapter.itemCount == 3 }
        // The range covered the second and third points, so latitudes 45.1 and 45.2 are gone.
        assertEquals(listOf(45.0, 45.3, 45.4), activity.adapter.items.map { it.mapPoint.latitude })

        tap(activity.binding.closeSelectionButton)
        tap(activity.binding.undoButton)
        // Undo brings back all five points, so rows 0 to 4 exist again for the next tap.
        waitFor { activity.adapter.itemCount == 5 && list.childCount == 5 }
        tap(list.getChildAt(0))
        // With no range pick active, tapping the first row selects only that point, so one point
        // goes and four remain.
        tap(activity.binding.deleteButton)
        waitFor { activity.adapter.itemCount == 4 }
        tap(activity.binding.closeSelectionButton)
        tap(activity.binding.backButton)
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("t", shadowOf(activity).resultIntent.getStringExtra("track_id"))
        // The stored track lacks only 45.0: the undone range deletion is not saved, and the later
        // single deletion is.
        assertEquals(listOf(45.1, 45.2, 45.3, 45.4), db { getTrack("t")!! }.points.map { it.latitude })
    }
}
