/*
 * Handles clicks on the settings screen, with the action picked by actionId. Id 0 opens a dialog
 * that lists each subfolder of the map cache with its size. Id 1 opens the waypoint icon picker,
 * and id 2 opens a bottom sheet with consent options. Any other id refreshes the settings. The
 * cache dialog's dismiss listener wraps an instance with id 3, which falls through to that
 * refresh.
 */
package com.dallefen.haiker.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.util.ActivityScopes
import com.dallefen.haiker.util.mapcache.MapCacheDetails
import android.view.View
import androidx.viewbinding.ViewBindings
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import databinding.DialogMapCacheBinding
import extensions.hide
import androidx.core.view.isVisible
import extensions.show
import mapcache.DismissListener
import mapcache.MapCacheAdapter

import java.io.File
import java.util.ArrayList


class SettingsFragmentAction(
    val fragment: SettingsFragment,
    val actionId: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (actionId) {
            0 -> {
                val f = fragment
                f.analytics.logEvent("online_map_cache", "open")
                val cacheDir = f.requireContext().cacheDir
                // The child path is joined under the app's cache directory.
                val mapsCacheDir = File(cacheDir, "/mapsCache")
                val context = f.requireContext()
                // listFiles returns null when the folder is missing or cannot be read, and the
                // elvis turns that into an empty list. Only subdirectories become entries, each
                // with its name, the folder itself and its folderSize result.
                val details = mapsCacheDir.listFiles()
                    ?.filter { it.isDirectory }
                    ?.map { MapCacheDetails(it.name, it, folderSize(it)) }
                    ?: emptyList()
                // Id 3 matches no branch, so closing the dialog ends in refreshSettings.
                val dismissAction = SettingsFragmentAction(f, 3)
                // Run through InvokeOnClickListener when the positive button is pressed.
                val clearAction = FragmentAction(0, f, mapsCacheDir)
                val view = LayoutInflater.from(context).inflate(2131492987, null, false)
                // bind the dialog's views, failing like a generated view binding would
                val emptyText = ViewBindings.findChildViewById<View>(view, 2131296550) as TextView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131296550)
                    )
                val recyclerView = ViewBindings.findChildViewById<View>(view, 2131296706) as RecyclerView?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131296706)
                    )
                // The inflated root must be a LinearLayout; any other root type throws
                // ClassCastException.
                val layout = view as LinearLayout
                val binding = DialogMapCacheBinding(layout, emptyText, recyclerView)
                // The adapter gets its own mutable copy of the list; once its last folder is
                // deleted, the empty text takes the list's place.
                recyclerView.adapter = MapCacheAdapter(details.toMutableList()) { count ->
                    if (count == 0) {
                        binding.emptyText.show()
                        binding.recyclerView.hide()
                    }
                }
                // At the start exactly one of the two views is visible: the empty text when there
                // are no folders, otherwise the list.
                emptyText.isVisible = details.isEmpty()
                recyclerView.isVisible = details.isNotEmpty()
                // The neutral button has no listener, so it only closes the dialog. Either way the
                // dismiss listener then refreshes the settings.
                AlertDialog.Builder(context)
                    .setTitle(2131886592)
                    .setView(layout)
                    .setNeutralButton(2131886194, null)
                    .setPositiveButton(2131886191, InvokeOnClickListener(clearAction, 3))
                    .setOnDismissListener(DismissListener(dismissAction))
                    .show()
            }
            1 -> {
                // The current default icon is passed in, together with the pro flag, and the
                // chosen icon path goes to SettingsCallback with id 18.
                val waypointIcon = fragment.preferences.defaultWaypointIcon
                val dialog = ChangeIconDialog.newChangeIconDialog(
                    waypointIcon,
                    fragment.viewModel.purchases.isPro
                )
                dialog.onIconSelected = SettingsCallback(fragment, 18) as (String) -> Unit
                dialog.show(fragment.parentFragmentManager, "WaypointIconDialog")
            }
            2 -> {
                fragment.analytics.logEvent("manage_consent", "clicked")
                val consentManager = ActivityScopes.getInstance(fragment.requireActivity())
                val adMobConsent = SheetSelectionItem(
                    "update",
                    fragment.getString(R.string.text_update_admob_consent),
                    R.drawable.ic_ads
                )
                val resetConsent = SheetSelectionItem(
                    "reset",
                    fragment.getString(R.string.text_reset_consent),
                    R.drawable.ic_refresh
                )
                // The keys "update" and "reset" tell the two options apart in the click listener.
                val items = listOf(
                    adMobConsent,
                    resetConsent,
                )
                val context = fragment.requireContext()
                // The safe cast yields null if the context is not a FragmentActivity, and then no
                // sheet is shown.
                val supportFragmentManager = (context as? FragmentActivity)?.supportFragmentManager
                val title = fragment.getString(R.string.text_manage_consent)
                val listener = OptionsActionCallback(1, consentManager, fragment)
                if (supportFragmentManager != null) {
                    val sheet = SheetSelection()
                    // The sheet is configured through its argument keys: a single title, the two
                    // items, no drag indicator and no search.
                    val bundle = Bundle()
                    bundle.putInt("SheetSelection:ARGS_THEME", 2131951924)
                    bundle.putString("SheetSelection:ARGS_TITLE", title)
                    bundle.putParcelableArrayList("SheetSelection:ARGS_ITEMS", ArrayList(items))
                    bundle.putInt("SheetSelection:ARGS_SELECTED_POSITION", -1)
                    bundle.putBoolean("SheetSelection:ARGS_SHOW_DRAGGED_INDICATOR", false)
                    bundle.putBoolean("SheetSelection:ARGS_SEARCH_ENABLED", false)
                    bundle.putString("SheetSelection:ARGS_SEARCH_NOT_FOUND_TEXT", null)
                    sheet.arguments = bundle
                    // Taps on an item go to OptionsActionCallback with id 1, which holds the
                    // object from ActivityScopes and the fragment.
                    sheet.onItemClickListener = listener as (SheetSelectionItem, Int) -> Unit
                    sheet.show(supportFragmentManager, "SheetSelection:TAG")
                }
            }
            else -> {
                // Reached by id 3 from the cache dialog's dismiss, and by any other unmatched id.
                fragment.refreshSettings()
            }
        }
    }
}
