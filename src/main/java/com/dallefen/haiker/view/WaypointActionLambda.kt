/*
 * Runs one action on a waypoint in a MapFragment, chosen by actionType when the object is invoked.
 * Each branch works through the fragment's view models, analytics, dialogs and photo picker.
 * Actions that change the waypoint at once also hide the figure details. The delete and edit
 * actions open dialogs and act only when the user responds.
 */
package com.dallefen.haiker.view

import android.widget.Toast
import androidx.core.os.bundleOf
import com.dallefen.haiker.util.openNavigation
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.Fa.WaypointAction
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.logEvent
import com.dallefen.haiker.vm.updateWaypoint
import com.dallefen.haiker.util.ShareDialogs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import logging.Logger

/**
 * Implementing () -> Unit lets an instance be passed wherever a no-argument callback is expected;
 * it always acts on the point given at construction.
 */
class WaypointActionLambda(
    private val fragment: MapFragment,
    private val point: WayPoint,
    private val actionType: Int
) : () -> Unit {

    /**
     * This form takes its arguments in the other order and always selects action 0.
     */
    constructor(point: WayPoint, fragment: MapFragment) : this(fragment, point, 0)

    override fun invoke() {
        when (actionType) {
            // Passes the pro status to the icon dialog along with the current icon; the chosen
            // icon goes back to the fragment with the point. This is the only branch that logs
            // with an extra bundle.
            0 -> {
                ChangeIconDialog.newChangeIconDialog(
                    point.icon,
                    fragment.sharedViewModel.billing.isPro(),
                ).apply {
                    onIconSelected = { icon ->
                        fragment.onWaypointIconSelected(point, icon)
                    }
                }.show(fragment.childFragmentManager, "Change icon")
                fragment.analytics.logEvent(WaypointAction.ChangeIcon, bundleOf("click" to true))
            }
            1 -> {
                fragment.mapViewModel.copyWaypoint(point)
                fragment.hideFigureDetails()
                fragment.analytics.logEvent(WaypointAction.Copy)
            }
            2 -> {
                val context = fragment.requireContext()
                // Only a failed result shows a short toast; success shows nothing.
                openNavigation(context, point.coordinate) { isSuccess ->
                    if (isSuccess.not()) {
                        Toast.makeText(fragment.requireContext(), R.string.no_app_to_open_url, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                fragment.analytics.logEvent(WaypointAction.Navigate)
            }
            3 -> {
                fragment.showExportDialog(point.name, listOf(point))
                fragment.analytics.logEvent(WaypointAction.Export)
            }
            4 -> {
                ShareDialogs.shareWayPoint(fragment.requireContext(), point)
                fragment.analytics.logEvent(WaypointAction.Share)
            }
            // Deletion waits for confirmation; only "yes" deletes and hides the details, and the
            // undo snackbar restores the same point object.
            5 -> {
                val context = fragment.requireContext()
                val title = fragment.getString(R.string.are_you_sure)
                val message = fragment.getString(R.string.delete_waypoint_message)
                val onResult: (Boolean) -> Unit = { confirmed ->
                    if (confirmed) {
                        fragment.mapViewModel.deleteWaypoint(point)
                        fragment.hideFigureDetails()
                        fragment.showUndoSnackBar { fragment.mapViewModel.restoreWaypoint(point) }
                    }
                }
                MaterialAlertDialogBuilder(context)
                    .setIcon(R.drawable.ic_delete)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.yes) { _, _ -> onResult(true) }
                    .setNegativeButton(R.string.no) { _, _ -> onResult(false) }
                    .show()
            }
            // Photo picking is open only to pro users; other users get the pro dialog instead, and
            // this branch logs no analytics event.
            6 -> {
                if (fragment.sharedViewModel.billing.isPro()) {
                    fragment.photoSourcePicker.pick { photo -> fragment.onWaypointPhotoSelected(point, photo) }
                } else {
                    fragment.sharedViewModel.showProDialog(fragment.requireContext(), "", true)
                }
            }
            7 -> {
                // Hiding saves a copy with isVisible set to false instead of deleting the
                // waypoint.
                fragment.mapViewModel.updateWaypoint(point.copy(isVisible = false))
                fragment.hideFigureDetails()
                fragment.analytics.logEvent(WaypointAction.Hide)
            }
            8 -> {
                Logger.log(
                    "MapFragment",
                    "Show update waypoint dialog"
                )
                // The dialog is prefilled from the point's current fields under the "data" key,
                // and WaypointDialogHandler receives the original point to act on the result.
                // Unlike the icon dialog, it is shown on parentFragmentManager.
                WaypointDialog().apply {
                    arguments = bundleOf(
                        Pair(
                            "data",
                            WaypointDialog.Data(
                                fragment.getString(R.string.update_waypoint),
                                point.name,
                                point.description,
                                point.icon,
                                point.coordinate,
                                photos = point.photos,
                            ),
                        ),
                    )
                    onConfirm = WaypointDialogHandler(point, fragment)
                }.show(fragment.parentFragmentManager, "WaypointDialog")
                fragment.analytics.logEvent(WaypointAction.EditInfo)
            }
            else -> {
                // Every other actionType, including negatives and values above 8, picks a photo
                // for onDeleteWaypointPhotoSelected, again for pro users only.
                if (fragment.sharedViewModel.billing.isPro()) {
                    fragment.photoSourcePicker.pick { photo -> fragment.onDeleteWaypointPhotoSelected(point, photo) }
                } else {
                    fragment.sharedViewModel.showProDialog(fragment.requireContext(), "", true)
                }
            }
        }
    }
}
