/*
 * Carries out one track menu command on a MapFragment, chosen by an integer code when the object
 * is invoked as a function. Each branch works through the fragment's mapViewModel,
 * sharedViewModel, mapController, photoSourcePicker or dialogs. Most branches then report the
 * command through ThemeManager.logTrackAction with the fragment's analytics. Several codes share
 * the same behaviour, so the code decides what happens. The photo-related codes and the fallback
 * are gated on billing.isPro and otherwise open a purchase prompt. The passed track is only read,
 * and changes reach the view model as copies.
 */
package com.dallefen.haiker.view

import alerts.DialogButtonListener
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.util.ExportOption
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.util.SelectionOption
import com.dallefen.haiker.util.ShareDialogs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import handlers.DialogClickHandler
import logging.Logger
import com.dallefen.haiker.vm.updateTrack

/**
 * Fragment, target track and command code are fixed at construction, so one instance runs the same
 * command every time it is invoked. Implementing () -> Unit lets it be passed wherever a plain
 * no-argument callback is expected.
 */
class TrackMenuAction(
    val fragment: MapFragment,
    val track: Track,
    val action: Int
) : () -> Unit {
    /**
     * Any code outside 0..24 falls to the else branch, which acts as a Pro photo pick rather than
     * doing nothing. For example, action 25 and action -1 both reach it.
     */
    override fun invoke() {
        when (action) {
            0 -> {
                Logger.log("MapFragment", "Convert track to area")
                // The conversion runs only when the view model accepts the track as an area.
                // Otherwise a message reports FigureType.Area.minRequiredPoints and nothing is
                // stored.
                if (fragment.mapViewModel.canBeArea(track)) {
                    // With no map controller the figure is not selected on the map, but the update
                    // and the details panel still go ahead.
                    if (fragment.mapController != null) {
                        fragment.mapController!!.selectFigureById(track.id)
                    }
                    // The copy stored and shown in the details carries the area type. This method never
                    // changes the passed track itself.
                    fragment.mapViewModel.updateTrack(track.copy(type = FigureType.Area))
                    fragment.showTrackDetails(track.copy(type = FigureType.Area))
                } else {
                    fragment.showMessage(
                        fragment.getString(
                            R.string.error_not_minimum_required,
                            FigureType.Area.minRequiredPoints
                        )
                    )
                }
                // This is logged after the if/else, so a rejected conversion is still recorded as
                // Convert.
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Convert
                )
            }
            // Duplicates the track through the view model and then closes the details panel.
            // Action 7 does exactly the same.
            1 -> {
                fragment.mapViewModel.duplicateTrack(track)
                fragment.hideFigureDetails()
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Copy
                )
            }
            2 -> {
                fragment.showTrackColorDialog(track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.ChangeColor
                )
            }
            // Same as action 2: it opens the colour dialog and logs ChangeColor.
            3 -> {
                fragment.showTrackColorDialog(track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.ChangeColor
                )
            }
            4 -> {
                // Users without Pro get the purchase prompt instead of the picker, and this branch
                // logs no analytics either way. The PhotoCallback gets code 0 here, while the else
                // branch passes 4.
                if (fragment.sharedViewModel.billing.isPro()) {
                    fragment.photoSourcePicker.pick(
                        PhotoCallback(track, fragment, 0))
                } else {
                    fragment.sharedViewModel.promptPurchase(fragment.requireContext(), "", true)
                }
            }
            // Hiding stores a copy with isVisible set to false and closes the details. Action 24
            // is identical.
            5 -> {
                fragment.mapViewModel.updateTrack(track.copy(isVisible = false))
                fragment.hideFigureDetails()
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Hide
                )
            }
            6 -> {
                fragment.showEditTrackDialog(track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.EditInfo
                )
            }
            7 -> {
                fragment.mapViewModel.duplicateTrack(track)
                fragment.hideFigureDetails()
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Copy
                )
            }
            8 -> {
                // Navigate to...
                val x = fragment.requireContext()
                // The observer built with code 6 is handed to the DialogClickHandler below, which
                // receives the option the user picks.
                val callback = MapFragmentObserver(
                    6,
                    fragment
                )
                // The ids 0 and 1 become the SelectionOption ids. Whatever reads the choice
                // therefore sees 0 for walking and 1 for driving.
                val items = listOf(
                        ExportOption(
                            0,
                            x.getString(R.string.title_mode_walk),
                            R.drawable.ic_outline_directions_walk_24
                        ),
                        ExportOption(
                            1,
                            x.getString(R.string.title_mode_drive),
                            R.drawable.ic_directions_car_24_color
                        )
                    )
                AppHelpers.showSelectionSheet(
                    x,
                    x.getString(R.string.title_select_mode),
                    items.map { SelectionOption(it.label, it.icon, it.id) },
                    null,
                    DialogClickHandler(track, 1, x, callback)
                )
                // Navigate is logged as soon as the sheet is shown, before the user picks a mode
                // or dismisses it.
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Navigate
                )
            }
            // editTrackPoints receives the controller unwrapped with !!, reached only after the
            // null check. Without a controller nothing is edited, yet EditPoints is still logged.
            // Action 10 is the same.
            9 -> {
                if (fragment.mapController != null) {
                    fragment.mapController!!.selectFigureById(track.id)
                    fragment.mapViewModel.editTrackPoints(track, fragment.mapController!!)
                }
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.EditPoints
                )
            }
            10 -> {
                if (fragment.mapController != null) {
                    fragment.mapController!!.selectFigureById(track.id)
                    fragment.mapViewModel.editTrackPoints(track, fragment.mapController!!)
                }
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.EditPoints
                )
            }
            // Sharing goes straight through ShareDialogs with the fragment's context. Action 16 is
            // identical.
            11 -> {
                ShareDialogs.shareTrack(
                    fragment.requireContext(), track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Share
                )
            }
            // The export dialog gets the track's name and a single-item list holding this track.
            // Action 17 is identical.
            12 -> {
                fragment.showExportDialog(track.name, listOf(track))
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Export
                )
            }
            // Asks for confirmation before deleting, and this branch logs no analytics. What
            // happens on either button is left entirely to the callback.
            13 -> {
                val x = fragment.requireContext()
                val title = fragment.getString(R.string.title_track_color_theme)
                val message = fragment.getString(R.string.msg_theme_delete)
                val callback = PhotoCallback(fragment, track, 1)
                // Both buttons report to the same callback, told apart by index
                MaterialAlertDialogBuilder(x)
                    .setIcon(R.drawable.ic_delete_24)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.action_delete, DialogButtonListener(callback, 0))
                    .setNegativeButton(
                        R.string.action_no, DialogButtonListener(callback, 1))
                    .show()
            }
            // Like action 4, but the picker receives a MapMenuBuilder with code 27. This branch is
            // also unlogged.
            14 -> {
                if (fragment.sharedViewModel.billing.isPro()) {
                    fragment.photoSourcePicker.pick(MapMenuBuilder(
                        track, fragment, 27))
                } else {
                    fragment.sharedViewModel.promptPurchase(fragment.requireContext(), "", true)
                }
            }
            15 -> {
                fragment.showEditTrackDialog(track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.EditInfo
                )
            }
            16 -> {
                ShareDialogs.shareTrack(
                    fragment.requireContext(), track)
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Share
                )
            }
            17 -> {
                fragment.showExportDialog(track.name, listOf(track))
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Export
                )
            }
            // Reversing asks first. Only the positive button carries a ReverseCallback, and the
            // null listener on cancel just closes the dialog.
            18 -> {
                Logger.log("MapFragment", "Show reverse track dialog")
                AlertDialog.Builder(fragment.requireContext())
                    .setTitle(R.string.title_track_color_theme)
                    .setIcon(R.drawable.ic_reverse_24)
                    .setMessage(R.string.msg_track_reverse)
                    .setPositiveButton(
                        R.string.action_apply, ReverseCallback(
                            1, fragment, track
                        )
                    )
                    .setNegativeButton(R.string.action_cancel, null)
                    .show()
                // Reverse is logged when the dialog opens, whether or not the user applies it.
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Reverse
                )
            }
            19 -> {
                // Splitting needs the controller. Without one nothing is split, but Split is still
                // logged.
                if (fragment.mapController != null) {
                    fragment.mapViewModel.splitTrack(track, fragment.mapController!!)
                }
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Split
                )
            }
            20 -> {
                // The points list screen finds the track through the "track_id" extra rather than
                // receiving the track object.
                val intent = Intent(fragment.requireContext(), TrackPointsActivity::class.java).apply {
                    putExtra("track_id", track.id)
                }
                // The result returns to the fragment under request code 56543. Action 22 uses the
                // same code, so a result cannot show which of the two launched it.
                fragment.startActivityForResult(
                    intent, 56543
                )
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.PointsList
                )
            }
            // Mirrors action 0 in the other direction. It checks canBeTrack and reports
            // FigureType.Track.minRequiredPoints on failure.
            21 -> {
                Logger.log("MapFragment", "Convert area to track")
                if (fragment.mapViewModel.canBeTrack(track)) {
                    if (fragment.mapController != null) {
                        fragment.mapController!!.selectFigureById(track.id)
                    }
                    // The stored copy and the copy shown in the details are built separately, and
                    // both carry type Track.
                    fragment.mapViewModel.updateTrack(track.copy(type = FigureType.Track))
                    fragment.showTrackDetails(track.copy(type = FigureType.Track))
                } else {
                    fragment.showMessage(
                        fragment.getString(
                            R.string.error_not_minimum_required,
                            FigureType.Track.minRequiredPoints
                        )
                    )
                }
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Convert
                )
            }
            22 -> {
                val intent = Intent(fragment.requireContext(), TrackPointsActivity::class.java).apply {
                    putExtra("track_id", track.id)
                }
                fragment.startActivityForResult(
                    intent, 56543
                )
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.PointsList
                )
            }
            // Builds the same delete confirmation as action 13, but the callback is a
            // MapMenuBuilder with code 28, and nothing is logged.
            23 -> {
                val x = fragment.requireContext()
                val title = fragment.getString(R.string.title_track_color_theme)
                val message = fragment.getString(R.string.msg_theme_delete)
                val callback = MapMenuBuilder(fragment, track, 28)
                MaterialAlertDialogBuilder(x)
                    .setIcon(R.drawable.ic_delete_24)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                        R.string.action_delete, DialogButtonListener(callback, 0))
                    .setNegativeButton(
                        R.string.action_no, DialogButtonListener(callback, 1))
                    .show()
            }
            // Same as action 5: stores a hidden copy, closes the details and logs Hide.
            24 -> {
                fragment.mapViewModel.updateTrack(track.copy(isVisible = false))
                fragment.hideFigureDetails()
                ThemeManager.logTrackAction(fragment.analytics,
                    Fa.TrackAction.Hide
                )
            }
            else -> {
                // Fallback for every code not listed above. Pro users get the photo picker with
                // PhotoCallback code 4, others get the purchase prompt, and nothing is logged.
                if (fragment.sharedViewModel.billing.isPro()) {
                    fragment.photoSourcePicker.pick(PhotoCallback(track, fragment, 4))
                } else {
                    fragment.sharedViewModel.promptPurchase(fragment.requireContext(), "", true)
                }
            }
        }
    }
}
