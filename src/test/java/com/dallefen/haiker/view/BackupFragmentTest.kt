package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.room.Room
import com.dallefen.haiker.R
import com.dallefen.haiker.backup.Backup
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackupFragmentTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = Preferences(context)
    private val cryptoPreferences = CryptoPreferences(context, Gson())
    private val dao = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build().figuresDao()

    @Before
    fun koin() {
        shadowOf(context).clearNextStartedActivities()
        stopKoin()
        startKoin {
            modules(module {
                viewModel { BackupViewModel(Backup(dao, preferences, PhotoManager(context)), preferences) }
                viewModel { PurchaseViewModel(preferences, cryptoPreferences, LicenseChecker()) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun BackupFragment.started() = shadowOf(requireActivity()).nextStartedActivity

    @Test
    fun backupAndRestoreAreRefusedToAnUnpaidUser() {
        val fragment = ScreenHost.show(BackupFragment.newInstance())
        fragment.requireView().findViewById<android.view.View>(R.id.backupButton).performClick()
        fragment.requireView().findViewById<android.view.View>(R.id.restoreButton).performClick()
        assertNull(fragment.started())
        ScreenHost.idle()
        assertNotNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aPaidUserSavesABackupAndRestoresIt() {
        cryptoPreferences.setPro(true)
        dao.insertGroup(MyMap(name = "Hike"))
        val fragment = ScreenHost.show(BackupFragment.newInstance())
        val view = fragment.requireView()
        view.findViewById<android.view.View>(R.id.backupButton).performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, fragment.started().action)
        val folder = File(context.cacheDir, "picked").apply { mkdirs() }
        fragment.onActivityResult(43534, Activity.RESULT_OK, Intent().setData(Uri.fromFile(folder)))
        ScreenHost.waitFor { view.findViewById<android.widget.TextView>(R.id.lastBackup).text.isNotEmpty() }
        val file = folder.listFiles()!!.single()

        dao.insertGroup(MyMap(name = "Ride"))
        view.findViewById<android.view.View>(R.id.restoreButton).performClick()
        assertEquals("application/*", fragment.started().type)
        fragment.onActivityResult(2324, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ScreenHost.waitFor { dao.getAllGroups().map { it.name } == listOf("Hike") }
    }
}
