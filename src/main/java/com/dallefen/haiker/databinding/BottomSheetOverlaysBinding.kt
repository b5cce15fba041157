/*
 * Gives typed access to the overlays sheet: its tabs, title, list and next and cancel buttons;
 * title and recyclerView are @JvmField, so Java reads them as fields.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

/** The views of bottom_sheet_overlays. */
class BottomSheetOverlaysBinding(
    val root: View,
    val tabLayout: TabLayout,
    @JvmField val title: TextView,
    @JvmField val recyclerView: RecyclerView,
    val nextButton: MaterialButton,
    val cancelButton: MaterialButton,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = BottomSheetOverlaysBinding(
            view,
            view.requireChild(R.id.tabLayout),
            view.requireChild(R.id.title),
            view.requireChild(R.id.recyclerView),
            view.requireChild(R.id.nextButton),
            view.requireChild(R.id.cancelButton),
        )
    }
}
