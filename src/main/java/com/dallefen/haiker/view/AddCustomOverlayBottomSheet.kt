/*
 * Shows a bottom sheet for adding or editing a custom map overlay by name and URL. An overlay
 * passed in fills the fields at the start. The save and cancel buttons are wired to
 * OverlayClickListener, which calls onSave or onDismiss and then closes the sheet.
 */
package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dallefen.haiker.databinding.BottomSheetAddCustomOverlayBinding
import com.dallefen.haiker.tiles.CustomMapOverlay
import util.viewBinding

class AddCustomOverlayBottomSheet(
    val overlay: CustomMapOverlay? = null,
    val onSave: ((CustomMapOverlay) -> Unit)? = null,
    val onDismiss: (() -> Unit)? = null
) : BottomSheetDialogFragment(2131492898) {
    val binding by viewBinding(BottomSheetAddCustomOverlayBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no overlay, both fields are given null text.
        binding.nameInput.setText(overlay?.name)
        binding.urlInput.setText(overlay?.url)

        // Save starts disabled, even when the fields are already filled in.
        binding.saveButton.isEnabled = false
        binding.saveButton.setOnClickListener(OverlayClickListener(this, 0))
        binding.cancelButton.setOnClickListener(OverlayClickListener(this, 1))

        // The watchers on both fields share one LazyViewModelInitializer instance as their
        // listener.
        LazyViewModelInitializer(this, 0).let { validationListener ->
            binding.nameInput.addTextChangedListener(TextChangeWatcher(validationListener, 0))
            binding.urlInput.addTextChangedListener(TextChangeWatcher(validationListener, 1))
        }
    }
}
