/*
 * Shows a bottom sheet listing three marking modes and makes visible only the check icon of the
 * mode passed in the fragment's "current_mode" argument, which getMode reads. Each option row and
 * the close button get their own MarkingModeClickListener, built with this sheet and a fixed
 * index.
 */
package com.dallefen.haiker.dialog

import android.os.Build
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.databinding.BottomSheetMarkingModeBinding
import util.viewBinding
import app.dialogs.MarkingModeClickListener

class MarkingModeSelectionBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_marking_mode) {

    lateinit var viewModel: (Any?) -> Any?

    val binding by viewBinding(BottomSheetMarkingModeBinding::bind)

    /**
     * Uses the typed getSerializable overload on API 33 and later and a cast on older versions;
     * either way a missing argument, missing bundle or wrong type falls back to PRECISE, so a
     * sheet opened with no arguments shows the precise icon.
     */
    fun getMode(): MarkingMode {
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            arguments?.getSerializable("current_mode", MarkingMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            (arguments?.getSerializable("current_mode") as? MarkingMode)
        }
        return serializable ?: MarkingMode.PRECISE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            preciseIcon.visibility = if (getMode() == MarkingMode.PRECISE) View.VISIBLE else View.GONE
            freeDrawIcon.visibility = if (getMode() == MarkingMode.FREE_DRAW) View.VISIBLE else View.GONE
            freeTapIcon.visibility = if (getMode() == MarkingMode.FREE_TAP) View.VISIBLE else View.GONE
        }
        // Indices follow the on-screen order: 0 precise, 1 free draw, 2 free tap, and 3 for the
        // close button.
        binding.preciseOption.setOnClickListener(MarkingModeClickListener(this, 0))
        binding.freeDrawOption.setOnClickListener(MarkingModeClickListener(this, 1))
        binding.freeTapOption.setOnClickListener(MarkingModeClickListener(this, 2))
        binding.closeButton.setOnClickListener(MarkingModeClickListener(this, 3))
    }

    companion object
}
