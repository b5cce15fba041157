/*
 * Shows a bottom sheet with two tabs: online map types (Google's types plus user-added custom
 * overlays) and offline map files. Choices are written to Preferences and reported to the opener
 * through selectionListener. The Next button requires Pro: on the online tab it opens the custom
 * overlay editor, and on the offline tab it reports the offline choice. customOverlays is rebuilt
 * each time onlineMapTypes runs, and onMapAction uses it to match a list entry back to its stored
 * overlay. The initial tab comes from the "initial_tab" argument, or from the stored map type when
 * the sheet has no arguments.
 */
package com.dallefen.haiker.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import adapter.CustomOverlayItem
import adapter.OfflineMapItem
import androidx.recyclerview.widget.LinearLayoutManager
import app.maps.ui.MapAction
import app.maps.ui.EditMap
import app.maps.ui.MapDelete
import app.maps.ui.MapSelection
import app.maps.ui.MapSelectionAdapter
import app.maps.ui.OfflineMapAdapter
import app.maps.ui.OfflineMapsDownloadAdapter
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.BottomSheetOverlaysBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.selectedMap
import com.dallefen.haiker.tiles.CustomMapOverlay
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.tiles.googleMapTypes
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import app.dialogs.DialogFactory
import org.koin.android.ext.android.inject
import util.viewBinding
import com.dallefen.haiker.view.AddCustomOverlayBottomSheet

/**
 * The sheet also acts as the offline adapter's handler for selections and deletions.
 */
class MapSelectionBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_overlays), MapSelectionActionHandler {

    val preferences: Preferences by inject()
    private val cryptoPreferences: CryptoPreferences by inject()

    val binding: BottomSheetOverlaysBinding by viewBinding(BottomSheetOverlaysBinding::bind)

    /**
     * Built on first use. onlineMapTypes fills customOverlays as a side effect, so that map is
     * empty until this adapter is first read.
     */
    val onlineMapsAdapter by lazy { MapSelectionAdapter(onlineMapTypes().toMutableList(), ::onMapAction) }
    /**
     * The current path and the offline file list are read once, when the adapter is created.
     */
    val offlineMapsAdapter by lazy { OfflineMapAdapter(preferences.offlineMapPath, OfflineMapManager.mapFiles(requireContext()), this) }

    /** The offline list's last row: the offline maps screen (MapFragmentObserver 23 starts it). */
    val downloadMapsAdapter by lazy { OfflineMapsDownloadAdapter { selectionListener?.invoke(DownloadOfflineMaps); dismiss() } }

    /** The online list's custom overlays, by the map type each is shown as. */
    private var customOverlays: Map<MapType, CustomMapOverlay> = emptyMap()

    /**
     * Set by the opener before show. When it is null, selections are only written to Preferences.
     */
    var selectionListener: MapFragmentObserver? = null

    /** Told when the sheet changed one of its lists (ContextCallback 4/5). */
    var onEvent: ((MapListEvent) -> Unit)? = null

    /**
     * Non-Pro users get a confirm dialog whose listener only dismisses the sheet. For Pro users,
     * the action depends on the selected tab.
     */
    fun confirmSelection() {
        if (!cryptoPreferences.isPro()) {
            // Offline maps are a premium feature
            DialogFactory.showConfirmDialogWithListener(
                requireContext(),
                {
                    dismiss()
                }, 0
            )
        } else {
            when (binding.tabLayout.selectedTabPosition) {
                0 -> {
                    dismiss()
                    // The sheet dismisses itself and shows the overlay editor on the parent
                    // fragment's childFragmentManager; requireParentFragment throws if the sheet
                    // is not hosted by a fragment.
                    AddCustomOverlayBottomSheet(
                        onSave = { preferences.saveCustomOverlay(it); select(it.toMapType()) },
                        onDismiss = { selectionListener?.invoke(MapTypeSelected(true, preferences.selectedMap)) }
                    ).show(requireParentFragment().childFragmentManager, AddCustomOverlayBottomSheet::class.simpleName)
                }

                1 -> {
                    selectionListener?.invoke(MapSelectionAction.Offline)
                    dismiss()
                }
            }
        }
    }

    /**
     * The callback receives true for yes and false for no. Dismissing the dialog without a button
     * calls neither.
     */
    fun showMapTypeDialog(mapType: MapType, mapTypeCallback: (Boolean) -> Unit) {
        val builder = MaterialAlertDialogBuilder(requireContext())

        builder.apply {
            setIcon(R.drawable.round_info_24)
            setTitle(R.string.title_item_info)
            setMessage(getString(R.string.message_map_type_info, mapType.name))
            setPositiveButton(R.string.label_yes, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                    mapTypeCallback.invoke(true)
                }

            })
            setNegativeButton(R.string.label_no, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                    mapTypeCallback.invoke(false)
                }

            })
            show()
        }
    }

    /** Google's map types, then the custom overlays the user added. */
    private fun onlineMapTypes(): List<MapType> {
        // associateBy keeps the last overlay when two map to an equal MapType.
        customOverlays = preferences.customOverlays.associateBy { it.toMapType() }
        // Google's types come first, followed by the custom overlays.
        return googleMapTypes + customOverlays.keys
    }

    /** A tapped online map type is shown; a custom overlay's delete asks first (ContextCallback 4). */
    private fun onMapAction(action: MapAction) {
        // Delete and edit act only on entries found in customOverlays, so they do nothing for
        // Google's types.
        when (action) {
            is MapSelection -> {
                select(action.map)
                dismiss()
            }
            is MapDelete -> customOverlays[action.map]?.let {
                showMapTypeDialog(action.map, ContextCallback(4, this, CustomOverlayItem(it)))
            }
            // A long-pressed custom overlay opens in its edit sheet; the saved overlay keeps its id.
            is EditMap -> customOverlays[action.map]?.let {
                // Unlike the add flow, editing is shown on this sheet's own childFragmentManager,
                // and the online list is refreshed through onEvent after saving.
                AddCustomOverlayBottomSheet(it, onSave = { edited ->
                    preferences.saveCustomOverlay(edited)
                    onEvent?.invoke(MapListEvent(0))
                }).show(childFragmentManager, AddCustomOverlayBottomSheet::class.simpleName)
            }
        }
    }

    /** The online map type chosen is kept (Preferences.selectedMap) and shown. */
    private fun select(type: MapType) {
        // The choice is stored before the listener is told, so the listener can read it from
        // Preferences.
        preferences.selectedMap = type
        selectionListener?.invoke(MapTypeSelected(true, type))
    }

    /** A tapped offline map file becomes the offline map's file, then goes through Next (Pro only). */
    override fun onMapSelected(path: String) {
        // The path is stored before the Pro check in confirmSelection, so it stays saved even when
        // a non-Pro user is stopped there.
        preferences.offlineMapPath = path
        confirmSelection()
    }

    /** Asks before the offline map file is deleted (ContextCallback 5). */
    override fun onMapDeleted(path: String) {
        // first throws NoSuchElementException if the path is not in the adapter's list.
        val map = offlineMapsAdapter.maps.first { it.path == path }
        val callback = ContextCallback(5, this, OfflineMapItem(map))
        MaterialAlertDialogBuilder(requireContext())
            .setIcon(R.drawable.round_info_24)
            .setTitle(R.string.title_item_info)
            .setMessage(getString(R.string.message_map_type_info, map.name))
            .setPositiveButton(R.string.label_yes, MapTypeDialogCallback(callback, 0))
            .setNegativeButton(R.string.label_no, MapTypeDialogCallback(callback, 1))
            .show()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The custom overlays' list is read again after one was removed.
        onEvent = { if (it.list == 0) onlineMapsAdapter.submit(onlineMapTypes()) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        // Both tabs use the same Next label on selection and unselection.
                        binding.nextButton.text = getString(R.string.label_next)
                    }

                    1 -> {
                        binding.nextButton.text = getString(R.string.label_next)
                    }
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                        binding.nextButton.text = getString(R.string.label_next)
                    }

                    1 -> {
                        binding.nextButton.text = getString(R.string.label_next)
                    }
                }
                // The list, title and button of the tab come last, so the button names the tab's action.
                TabSelectedListener(this@MapSelectionBottomSheet).onUiStateChanged(MapSelectionState(tab?.position ?: 0))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Without arguments the tab follows the stored map type
        if (arguments?.getInt("initial_tab", 0) == null) {
            when (preferences.selectedMapType) {
                SelectedMapType.Online -> {
                    binding.tabLayout.getTabAt(0)?.select()
                }

                SelectedMapType.Offline -> {
                    binding.tabLayout.getTabAt(1)?.select()
                }
            }
        } else {
            // If arguments exist but have no "initial_tab", the default 0 selects the online tab.
            val initialTab = arguments?.getInt("initial_tab", 0)
            when (initialTab) {
                1 -> {
                    binding.tabLayout.getTabAt(1)?.select()
                }

                else -> {
                    binding.tabLayout.getTabAt(0)?.select()
                }
            }
        }

        // Called explicitly because selecting a tab that is already selected fires
        // onTabReselected, not onTabSelected. Without this call, tab 0 would never get its list,
        // title and button.
        TabSelectedListener(this).onUiStateChanged(MapSelectionState(binding.tabLayout.selectedTabPosition))

        binding.nextButton.setOnClickListener {
            confirmSelection()
        }

        // Cancel only dismisses the sheet; nothing is reported or stored.
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }

    companion object
}
