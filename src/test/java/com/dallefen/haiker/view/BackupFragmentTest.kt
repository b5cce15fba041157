package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.view.ScreenHost.db
import com.dallefen.haiker.view.ScreenHost.pick
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 32-33 as the drawer opens the backup screen (an unpaid user's refusal: ProDisabledSheetTest). */
@RunWith(RobolectricTestRunner::class)
class BackupFragmentTest {
    @Test
    fun aPaidUserSavesABackupAndRestoresIt() {
        ScreenHost.newMap("Hike")
        val billing = GlobalContext.get().get<CryptoPreferences>()
        billing.setPro(true)
        val activity = ScreenHost.start()
        // The start's purchase check finds no purchase; the test then makes the user paid
        waitFor { !billing.isPro() }
        billing.setPro(true)
        val view = activity.pick(R.id.navigation_backup)!!.requireView()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!
        tap(view.findViewById(R.id.backupButton))
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).nextStartedActivity.action)
        val folder = File(activity.cacheDir, "picked").apply { mkdirs() }
        fragment.onActivityResult(43534, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))
        waitFor { view.findViewById<TextView>(R.id.lastBackup).text.isNotEmpty() }
        val file = folder.listFiles()!!.single()

        ScreenHost.newMap("Ride")
        tap(view.findViewById(R.id.restoreButton))
        assertEquals("application/*", shadowOf(activity).nextStartedActivity.type)
        fragment.onActivityResult(2324, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The default map is inserted in the background, before or after "Hike": the order of ids may differ.
        waitFor { db { getAllGroups() }.map { it.name }.sorted() == listOf("Hike", "My Map") }
    }
}
