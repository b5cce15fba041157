/*
 * Gives typed access to the pro-disabled sheet: the upgrade and later links and the upgrade and
 * close buttons.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R

/** The views of bottom_sheet_pro_disabled. */
class BottomSheetProDisabledBinding(
    val root: View,
    val upgradeLink: TextView,
    val laterLink: TextView,
    val upgradeButton: View,
    val closeButton: View,
) {
    companion object {
        /**
         * Each child is looked up by id under the sheet's root, in constructor order.
         */
        @JvmStatic
        fun bind(view: View) = BottomSheetProDisabledBinding(
            view,
            view.requireChild(R.id.upgradeLink),
            view.requireChild(R.id.laterLink),
            view.requireChild(R.id.upgradeButton),
            view.requireChild(R.id.closeButton),
        )
    }
}
