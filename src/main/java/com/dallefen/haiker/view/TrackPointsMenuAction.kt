/*
 * Routes track-point screen callbacks on a fixed index: progress visibility, list events, popup
 * menu building and list updates. Index 2 receives the popup builder and adds section 3, which
 * adds toggle items 4 and 5. Each toggle item shows a checked or unchecked radio icon from the
 * current setting and attaches a TrackPointsToggleAction. Index 1 reacts to a GroupsLoaded event
 * by its concrete subtype. Any index above 5 applies a new item list to the adapter through a
 * computed diff.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import com.dallefen.haiker.R
import com.dallefen.haiker.vm.ListTrackPoint
import com.dallefen.haiker.vm.TextMessage
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import app.dialogs.DialogFactory
import core.Event
import app.maps.ui.ClearSelectionEvent
import app.maps.ui.NoDuplicates
import trackpoints.DiffCallback
import app.maps.ui.GroupsLoaded
import app.maps.ui.WayPointCopyRequest
import app.maps.ui.DuplicatesFound
import app.maps.ui.TrackPointAction
import androidx.core.view.isVisible

/**
 * The argument's type depends on index and is cast without checking.
 */
class TrackPointsMenuAction(
    @JvmField val activity: TrackPointsActivity,
    @JvmField val index: Int
) : (Any) -> Unit {

    override fun invoke(obj: Any) {
        when (index) {
            0 -> {
                val visible = obj as Boolean
                // The progress layout root is shown or hidden to match the boolean argument.
                val rootView =  activity.binding.progressLayout.root as FrameLayout
                rootView.isVisible = visible
            }
            1 -> {
                val event = obj as GroupsLoaded
                when (event) {
                    is WayPointCopyRequest -> {
                        // A box event carries the selection: its map points become the view
                        // model's selected points, and the select-all box mirrors allSelected.
                        activity.viewModel.selectedPoints.value = event.points.map { it.mapPoint }
                        activity.binding.selectAllCheckBox.isChecked = event.allSelected
                        // A picked point shows the selection's actions.
                        if (event.points.isNotEmpty()) activity.setSelectionMode(true)
                    }
                    is DuplicatesFound -> {
                        activity.viewModel.showOnMap(activity, listOf(event.point.mapPoint))
                    }
                    is TrackPointAction -> {
                        val viewModel = activity.viewModel
                        val point = event.point
                        // The point's text serves as both clip label and content. If the clipboard
                        // service is unavailable the copy is skipped, but the toast message is
                        // still posted.
                        val clipboard = activity.getSystemService("clipboard") as ClipboardManager?
                        val text = point.coordinates
                        val data = ClipData.newPlainText(text, text)
                        clipboard?.setPrimaryClip(data)
                        val message = activity.getString(2131886244)
                        viewModel.events.value = Event(TextMessage(message))
                    }
                    is ClearSelectionEvent -> {
                        // A clear-selection event leaves selection mode, which clears the picks.
                        activity.setSelectionMode(false)
                    }
                    is NoDuplicates -> {
                        DialogFactory.showConfirmDialogWithListener(activity, null, 6)
                    }
                }
            }
            2 -> {
                obj as MaterialPopupMenuBuilder
                obj.section(TrackPointsMenuAction(activity, 3))
            }
            3 -> {
                obj as MaterialPopupMenuBuilder.SectionHolder
                obj.item(TrackPointsMenuAction(activity, 4))
                obj.item(TrackPointsMenuAction(activity, 5))
            }
            4 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.menu_track_points_toggle_country_filter
                // The icon reflects the adapter's filterEnabled value at the moment this item is
                // built.
                obj.icon = if (activity.adapter.enabled)
                    R.drawable.ic_baseline_radio_button_checked_24
                else
                    R.drawable.ic_baseline_radio_button_unchecked_24
                // Toggle code 1 goes with the country filter item and code 0 with the zoom-marker
                // item below.
                obj.callback = TrackPointsToggleAction(activity, 1)
            }
            5 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.menu_track_points_toggle_zoom_marker
                obj.icon =
                    if (activity.preferences.zoomPointOnSelect)
                        R.drawable.ic_baseline_radio_button_checked_24
                    else
                        R.drawable.ic_baseline_radio_button_unchecked_24
                obj.callback = TrackPointsToggleAction(activity, 0)
            }
            else -> {
                val updated = obj as List<ListTrackPoint>
                val adapter = activity.adapter

                // Selection is cleared before the swap, so a list update always leaves nothing
                // selected.
                adapter.selectedItems.clear()

                val diffCallback = DiffCallback(
                    adapter.items,
                    updated
                )
                // The diff is computed against the old items before adapter.items is replaced. It
                // is then dispatched, so the adapter gets individual insert, remove, move and
                // change notifications rather than a full refresh.
                val diffResult = DiffUtil.calculateDiff(diffCallback)
                adapter.items = updated
                diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
            }
        }
    }
}
