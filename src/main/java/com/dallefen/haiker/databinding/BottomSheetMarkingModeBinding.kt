/*
 * Gives typed access to the marking-mode sheet: an icon and a tappable option row for each of the
 * precise, free-draw and free-tap modes, plus the close button.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.ImageView
import com.dallefen.haiker.R

/** The views of bottom_sheet_marking_mode. */
class BottomSheetMarkingModeBinding(
    val root: View,
    val preciseIcon: ImageView,
    val freeDrawIcon: ImageView,
    val freeTapIcon: ImageView,
    val preciseOption: View,
    val freeDrawOption: View,
    val freeTapOption: View,
    val closeButton: View,
) {
    companion object {
        /**
         * Looks up each id under the sheet's root; the first one that is absent throws from
         * requireChild.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetMarkingModeBinding(
            view,
            view.requireChild(R.id.preciseIcon),
            view.requireChild(R.id.freeDrawIcon),
            view.requireChild(R.id.freeTapIcon),
            view.requireChild(R.id.preciseOption),
            view.requireChild(R.id.freeDrawOption),
            view.requireChild(R.id.freeTapOption),
            view.requireChild(R.id.closeButton),
        )
    }
}
