/*
 * Builds the per-waypoint popup menu and handles results coming back from waypoint dialogs,
 * dispatching on a fixed index. Index 13 receives the menu builder and adds section 0, which adds
 * items 1 to 9. Each item sets a label and icon and attaches a WaypointActionLambda with its own
 * code as the tap callback. The remaining indices cast an untyped result and save an updated copy
 * of the waypoint through the view model. An argument of the wrong type for an index fails at the
 * cast.
 */
package com.dallefen.haiker.view

import androidx.core.os.bundleOf
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AnalyticsUtils
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.logEvent
import com.dallefen.haiker.vm.updateWaypoint
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Implements a one-argument function, so one class serves as section, item and result callback;
 * the argument's type depends on index.
 */
class WayPointMenuAction(
    @JvmField val fragment: MapFragment,
    @JvmField val point: WayPoint,
    @JvmField val index: Int
) : (Any) -> Unit {

    /**
     * Takes the first two parameters in swapped order and builds the same object.
     */
    constructor(point: WayPoint, fragment: MapFragment, index: Int) : this(fragment, point, index)

    override fun invoke(obj: Any) {
        when (index) {
            0 -> {
                obj as MaterialPopupMenuBuilder.SectionHolder
                // The order of these calls sets the menu order: edit, change icon, photo, delete,
                // copy or move, hide, export, navigate, share.
                obj.item(WayPointMenuAction(fragment, point,  1))
                obj.item(WayPointMenuAction(point, fragment, 2))
                obj.item(WayPointMenuAction(fragment, point,  3))
                obj.item(WayPointMenuAction(fragment, point,  4))
                obj.item(WayPointMenuAction(fragment, point,  5))
                obj.item(WayPointMenuAction(fragment, point,  6))
                obj.item(WayPointMenuAction(fragment, point,  7))
                obj.item(WayPointMenuAction(fragment, point,  8))
                obj.item(WayPointMenuAction(fragment, point,  9))
            }
            1 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.update_waypoint
                obj.icon = R.drawable.ic_baseline_delete_forever_24
                // Item indices differ from WaypointActionLambda codes; for example, edit (item 1)
                // uses code 8 and copy or move (item 5) uses code 1.
                obj.callback = WaypointActionLambda(fragment, point, 8)
            }
            2 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.waypoint_change_icon
                obj.icon = R.drawable.ic_baseline_add_a_photo_24
                // The change-icon item uses the two-argument WaypointActionLambda constructor
                // instead of an explicit code.
                obj.callback = WaypointActionLambda(point, fragment)
            }
            3 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.waypoint_photo
                obj.icon = R.drawable.ic_marker_icon_24dp
                obj.callback = WaypointActionLambda(fragment, point,  6)
            }
            4 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.waypoint_delete
                obj.icon = R.drawable.ic_baseline_add_location_alt_24
                obj.callback = WaypointActionLambda(fragment, point,  5)
            }
            5 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.copy_move
                obj.icon = R.drawable.ic_baseline_center_focus_strong_24
                obj.callback = WaypointActionLambda(fragment, point,  1)
            }
            6 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.visibility_hide
                obj.icon = R.drawable.ic_baseline_zoom_in_24
                obj.callback = WaypointActionLambda(fragment, point,  7)
            }
            7 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.export
                obj.icon = R.drawable.ic_baseline_link_24
                obj.callback = WaypointActionLambda(fragment, point,  3)
            }
            8 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.navigate_to
                obj.icon = R.drawable.ic_baseline_comment_24
                obj.callback = WaypointActionLambda(fragment, point,  2)
            }
            9 -> {
                obj as MaterialPopupMenuBuilder.ItemHolder
                obj.labelRes = R.string.share
                obj.icon = R.drawable.ic_baseline_photo_library_24
                obj.callback = WaypointActionLambda(fragment, point,  4)
            }
            10 -> {
                // Deletion happens only on a true result; false does nothing and logs no analytics
                // event.
                val confirm = obj as Boolean
                if (confirm) {

                    fragment.mapViewModel.deleteWaypoint(point)
                    fragment.clearSelection()

                    AnalyticsUtils.track(
                        fragment.analytics,
                        Fa.WaypointAction.Delete
                    )
                }
            }
            11 -> {
                obj as List<Photo>
                // New photos go before the existing ones: with photos [a] and a result [b, c], the
                // waypoint ends up with [b, c, a].
                val updated = point.copy(photos =
                (obj + point.photos))
                // point itself stays unchanged; the copy is what gets saved and shown.
                fragment.mapViewModel.updateWaypoint(updated)
                fragment.showWaypoint(updated)
                AnalyticsUtils.track(
                    fragment.analytics,
                    Fa.WaypointAction.AddPhoto
                )
            }
            12 -> {
                obj as String
                // The chosen icon string is stored on a copy and also logged as the selected
                // value; selection is cleared afterwards.
                fragment.mapViewModel.updateWaypoint(point.copy(icon = obj))
                fragment.analytics.logEvent(
                    Fa.WaypointAction.ChangeIcon,
                    bundleOf("selected" to obj)
                )
                fragment.clearSelection()
            }
            13 -> {
                obj as MaterialPopupMenuBuilder
                obj.section(WayPointMenuAction( fragment, point,  0))
            }
            14 -> {
                obj as List<Photo>
                // Unlike index 11, new photos are appended: [a] plus [b, c] gives [a, b, c].
                val updated = point.copy(photos = point.photos + obj)
                fragment.mapViewModel.updateWaypoint(updated)
                fragment.showWaypoint(updated)
                AnalyticsUtils.track(
                    fragment.analytics,
                    Fa.WaypointAction.AddPhotoInList
                )
            }
            else -> {
                obj as List<Photo>
                // Any other index replaces the photo list with the given list, so an empty list
                // removes every photo; no analytics event is sent.
                val updated = point.copy(photos = obj)
                fragment.mapViewModel.updateWaypoint(updated)
                fragment.showWaypoint(updated)
            }
        }
    }
}
