package com.dallefen.haiker.view

import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.settings.SettingsAdapter
import com.dallefen.haiker.settings.SettingsBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.PurchaseViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.File

/** The settings screen: the rows SettingsCallback 0 declares, each change stored at once. */
class SettingsFragment : BaseFragment(R.layout.settings_fragment) {
    val preferences: Preferences by inject()
    val contextHolder: ContextHolder by inject()
    val themeManager: ThemeManager by inject()
    val analytics: FirebaseAnalytics by inject()
    val viewModel: PurchaseViewModel by sharedViewModel()
    val adapter = SettingsAdapter()

    /** The stored settings the rows show and change. */
    fun settings() = preferences

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view as RecyclerView).adapter = adapter
        refreshSettings()
    }

    /** Builds the rows again from the stored values. */
    fun refreshSettings() {
        adapter.rows = SettingsBuilder().also { SettingsCallback(this, 0).invoke(it) }.rows
    }

    /** Shows the default waypoint icon just chosen. */
    fun refreshIcons() = refreshSettings()

    fun getOnlineMapCacheSize(): String =
        Formatter.formatShortFileSize(requireContext(), folderSize(File(requireContext().cacheDir, "/mapsCache")))

    /** Deletes every cached map in [folder] (off the main thread), then shows the new cache size. */
    fun clearOnlineMapCache(folder: File) {
        folder.listFiles()?.forEach { it.deleteRecursively() }
        view?.post { refreshSettings() }
    }
}

/** The bytes of the files in [folder] and its subfolders. */
fun folderSize(folder: File): Long = folder.walkTopDown().filter { it.isFile }.sumOf { it.length() }

/** Logs [event] with what the user did ([action]). */
fun FirebaseAnalytics.logEvent(event: String, action: String) = logEvent(event, Bundle().apply { putString("action", action) })
