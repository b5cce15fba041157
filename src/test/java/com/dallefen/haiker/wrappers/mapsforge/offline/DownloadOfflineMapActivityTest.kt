/*
 * Opens the map type sheet on the main screen and clicks its last row, which must start
 * DownloadOfflineMapActivity. It then runs that activity with the started intent and answers its
 * document picker with a file from the cache folder. Last, it checks three things: the file is
 * copied into the offline maps folder, the copy's path is stored as the offline map path, and the
 * same path is returned in the "path" extra.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.view.MainActivity
import com.dallefen.haiker.view.MapFragment
import com.dallefen.haiker.view.MapSelectionBottomSheet
import com.dallefen.haiker.view.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The map-type sheet's "Download offline maps": a picked map file is copied in and becomes the offline map. */
@RunWith(RobolectricTestRunner::class)
class DownloadOfflineMapActivityTest {
    @Test
    fun aPickedMapFileIsCopiedInAndBecomesTheOfflineMap() {
        val app = RuntimeEnvironment.getApplication()
        val main = ScreenHost.launch()
        val map = main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        map.openMapTypeSelector(1)
        ScreenHost.idle()
        val list = map.childFragmentManager.fragments.filterIsInstance<MapSelectionBottomSheet>().last().binding.recyclerView
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The row for the last item is created and bound by hand, so the click works without the
        // sheet's list being laid out.
        val row = adapter.createViewHolder(list, adapter.getItemViewType(adapter.itemCount - 1)).also { adapter.bindViewHolder(it, adapter.itemCount - 1) }
        // Clearing the earlier starts makes nextStartedActivity return the one this click starts.
        shadowOf(main).clearNextStartedActivities()
        row.itemView.performClick()
        ScreenHost.idle()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(DownloadOfflineMapActivity::class.java.name, started.component?.className)

        // The picked file must exist before the result arrives, since the activity copies its
        // content.
        val picked = File(app.cacheDir, "alps.map").apply { writeText("map data") }
        val activity = Robolectric.buildActivity(DownloadOfflineMapActivity::class.java, started).setup().get()
        activity.binding.addButton.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        // Delivers the picker's result to the activity as if the user had chosen the file, given
        // by a file Uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        ScreenHost.waitFor { activity.isFinishing }
        val copy = File(OfflineMapManager.mapsFolder(app), "alps.map")
        assertEquals("map data", copy.readText())
        // The stored path is read through a new Preferences instance.
        assertEquals(copy.path, Preferences(app).offlineMapPath)
        assertEquals(copy.path, shadowOf(activity).resultIntent.getStringExtra("path"))
    }
}
