/*
 * One click listener class serves several buttons on the track points screen. Each instance's
 * fixed index picks its action: show, export or delete the selection, leave selection mode, go
 * back, select all, or open the options popup.
 */
package com.dallefen.haiker.view

import android.view.View
import com.github.zawadz88.materialpopupmenu.popupMenu
import app.maps.ui.WayPointCopyRequest

class TrackPointsClickListener(
    @JvmField val activity: TrackPointsActivity,
    @JvmField val index: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                activity.viewModel.showOnMap(activity,
                    activity.adapter.selectedItems
                        .map { it.mapPoint }
                )
            }
            1 -> {
                activity.setSelectionMode(false)
            }
            2 -> {
                activity.viewModel.export(activity)
            }
            3 -> {
                activity.onBackPressed()
            }
            4 -> {
                activity.viewModel.deleteSelected(activity)
            }
            5 -> {
                val adapter = activity.adapter
                val checked = activity.binding.selectAllCheckBox.isChecked
                val selected = adapter.selectedItems
                // Select-all rebuilds the selection from scratch: it is cleared, then filled with
                // every item if the box is checked. The listener's WayPointCopyRequest reports
                // allSelected only when the counts match. With an empty list, even an unchecked
                // box reports true, since 0 equals 0.
                selected.clear()
                if (checked) {
                    selected.addAll(adapter.items)
                }
                adapter.listener.invoke(WayPointCopyRequest(selected, selected.size == adapter.items.size))
                adapter.notifyDataSetChanged()
                activity.setSelectionMode(true)
            }
            else -> {
                // Any other index opens the popup menu built by TrackPointsMenuAction index 2,
                // anchored to the clicked view.
                val popup =
                    popupMenu(TrackPointsMenuAction(activity, 2)
                    )
                popup.show(activity, v)
            }
        }
    }
}
