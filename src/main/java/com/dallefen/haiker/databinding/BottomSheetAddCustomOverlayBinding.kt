/*
 * Holds the name and URL inputs, their layouts and the save and cancel buttons of the
 * add-custom-overlay sheet; @JvmField lets Java read all but cancelButton as plain fields.
 */
package com.dallefen.haiker.databinding

import android.view.View
import com.dallefen.haiker.view.AddCustomOverlayBottomSheetBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/** The views of bottom_sheet_add_custom_overlay; AddCustomOverlayBottomSheetBinding looks them up. */
class BottomSheetAddCustomOverlayBinding(
    @JvmField val nameInput: TextInputEditText,
    @JvmField val nameLayout: TextInputLayout,
    @JvmField val saveButton: MaterialButton,
    val cancelButton: MaterialButton,
    @JvmField val urlInput: TextInputEditText,
    @JvmField val urlLayout: TextInputLayout,
) {
    companion object {
        /**
         * Returns an AddCustomOverlayBottomSheetBinding built from the view, not an instance of
         * this class.
         */
        @JvmStatic
        fun bind(view: View) = AddCustomOverlayBottomSheetBinding(view)
    }
}
