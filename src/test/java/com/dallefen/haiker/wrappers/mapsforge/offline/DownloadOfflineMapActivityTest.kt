package com.dallefen.haiker.wrappers.mapsforge.offline

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.view.ScreenHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The map type's "download offline maps" screen: a picked map file is copied in and becomes the offline map. */
@RunWith(RobolectricTestRunner::class)
class DownloadOfflineMapActivityTest {
    @Test
    fun aPickedMapFileIsCopiedInAndBecomesTheOfflineMap() {
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.cacheDir, "alps.map").apply { writeText("map data") }
        val activity = Robolectric.buildActivity(DownloadOfflineMapActivity::class.java).setup().get()
        activity.binding.addButton.performClick()
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        ScreenHost.waitFor { activity.isFinishing }
        val copy = File(OfflineMapManager.mapsFolder(app), "alps.map")
        assertEquals("map data", copy.readText())
        assertEquals(copy.path, Preferences(app).offlineMapPath)
        assertEquals(copy.path, shadowOf(activity).resultIntent.getStringExtra("path"))
    }
}
