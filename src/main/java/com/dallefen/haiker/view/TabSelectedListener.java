/*
 * Reacts to changes in map-selection state by setting the bottom sheet's list adapter, title, and
 * action button text and icon to match the selected tab.
 */
package com.dallefen.haiker.view;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.R;
import com.google.android.material.button.MaterialButton;

import com.dallefen.haiker.databinding.BottomSheetOverlaysBinding;

public final class TabSelectedListener implements MapSelectionStateListener {
    public final MapSelectionBottomSheet bottomSheet;

    public TabSelectedListener(MapSelectionBottomSheet bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    //updates the fragment layout based on tab selection
    @Override
    public final void onUiStateChanged(MapSelectionState state) {
        int tabSelected = state.tab;
        BottomSheetOverlaysBinding binding = bottomSheet.getBinding();
        RecyclerView recyclerView = binding.recyclerView;
        MaterialButton materialButton = binding.getNextButton();

        // Tab 0 shows the map list adapter with the add-map title and a download button. Any tab
        // value other than 0 or 1 leaves the sheet unchanged.
        if (tabSelected == 0) {
            recyclerView.setAdapter(bottomSheet.getOnlineMapsAdapter());
            binding.title.setText(R.string.get_maps_dialog_add_map);
            materialButton.setText(R.string.get_online_maps);
            materialButton.setIconResource(R.drawable.ic_download_24dp);
        } else if (tabSelected == 1) {
            // Tab 1 shows the storage adapter and offline-map labels, and gives the button a
            // storage icon.
            recyclerView.setAdapter(new ConcatAdapter(bottomSheet.getOfflineMapsAdapter(), bottomSheet.getDownloadMapsAdapter()));
            binding.title.setText(R.string.get_maps_dialog_offline_maps);
            materialButton.setText(R.string.storage_button_text);
            materialButton.setIconResource(R.drawable.ic_sd_storage_24dp);
        }
    }
}
