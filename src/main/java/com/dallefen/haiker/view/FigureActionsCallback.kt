/*
 * Runs one map figures list action on the fragment, chosen by the action code. Most branches read
 * the adapter's figures through getMapFigures, show a no-items message when the result is empty,
 * and otherwise hand off to the view model, a dialog, another activity or an export flow. Codes 0
 * to 9 each log an analytics action afterwards, even when nothing was done. For non-pro users the
 * icon and color actions show a confirm dialog that carries another instance of this class with
 * code 10 or 11, both of which fall through to the unlock branch.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.graphics.Color
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.ExportOption
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.showListDialog
import com.dallefen.haiker.util.trackAction
import app.di.lambdas.MenuActionHandler
import dialogs.buildConfirmDialog
import exporting.FileExporter

    class FigureActionsCallback(val fragment: MapFiguresFragment, val action: Int) : () -> Unit{

        override fun invoke(){
            with(fragment) {
                when(action) {
                    0 -> { // share
                        val figures = adapter.getMapFigures()

                        // The four formats are listed with ids 0 to 3, and MenuActionHandler code
                        // 0 receives the picked option along with the figures.
                        if(figures.isNotEmpty()) {
                            val context = requireContext()
                            val exportFormats = listOf(
                                ExportOption(0, "GPX", null),
                                ExportOption(1, "KML", null),
                                ExportOption(2, "KMZ", null),
                                ExportOption(3, "CSV", null)
                            )

                            context.showListDialog(context.getString(R.string.section_title_export_to), exportFormats, null,
                                MenuActionHandler(0, context, figures))
                        } else
                            showMessage(R.string.message_no_items)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Share) // analytics
                    }

                    1 -> { // hide figures
                        // Hiding and showing (code 4) both go through exportFigures, differing
                        // only in the flag passed.
                        exportFigures(false)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.VisibilityOff) // analytics
                    }

                    2 -> { // copy
                        val figures = adapter.getMapFigures()

                        if(figures.isNotEmpty()) {
                            // Copy only opens the copy or move flow for the current map; the
                            // figure list is used here just to check there is something to copy.
                            viewModel.initCopyMove(map)
                        }
                        else
                            showMessage(R.string.message_no_items)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Copy) // analytics
                    }

                    3 -> { // merge
                        val figures = adapter.getMapFigures()
                        // Only Track objects typed as tracks are kept, so areas, which are also
                        // Track objects as the color branch shows, are left out.
                        val tracks = figures.asSequence()
                            .filterIsInstance<Track>()
                            .filter { it.type == FigureType.Track }
                            .toList()

                        val ids = tracks.map { it.id }

                        // Merging needs at least two tracks; for example one track plus three
                        // areas gives one id and shows the merge message instead.
                        if(ids.size > 1) {
                            val intent = Intent(requireContext(), MergeTracksActivity::class.java)
                            // The ids travel as an ArrayList extra under track_id, and the result
                            // comes back to the fragment with request code 13435.
                            intent.putExtra("track_id", ArrayList(ids))

                            startActivityForResult(intent, 13435)
                        }
                        else
                            showMessage(R.string.message_merge)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Merge)  // analytics
                    }

                    4 -> { // show figures
                        exportFigures(true)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.VisibilityOn) // analytics
                    }

                    5 -> { // delete
                        val figures = adapter.getMapFigures()

                        if(figures.isNotEmpty()) {
                            viewModel.deleteMapFigures(requireContext(), figures)
                        }
                        else
                            showMessage(R.string.message_no_items)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Delete) // analytics
                    }

                    6 -> { // export
                        val figures = adapter.getMapFigures()

                        if(figures.isNotEmpty()) {
                            // FigureChoiceCallback action 0 receives the file type picked by the
                            // user.
                            FileExporter.exportFile(requireContext(), FigureChoiceCallback(fragment, figures, 0))
                        }else
                            showMessage(R.string.message_no_items)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Export) // analytics
                    }

                    7 -> { // duplicate
                        val figures = adapter.getMapFigures()

                        if(figures.isNotEmpty()) {
                            // Duplicates are copied into the fragment's own map, using its id as
                            // the target.
                            viewModel.copyFigures(requireContext(), figures, map.id, false)
                        }
                        else
                            showMessage(R.string.message_no_items)

                        settingsHolder.trackAction(Fa.MapFiguresListAction.Duplicate) // analytics
                    }

                    8 -> { // change icon
                        if(sharedViewModel.subscriptionData.isPro.not()) {
                            // The confirm dialog's callback uses code 10, which reaches the else
                            // branch and unlocks pro.
                            buildConfirmDialog(requireContext(), getString(2131886164), FigureActionsCallback(fragment, 10))
                        }
                        else {
                            // Only waypoints can take an icon, so other figure kinds are dropped
                            // before the empty check.
                            val figures = adapter.getMapFigures()
                                .filterIsInstanceTo(ArrayList<WayPoint>())

                            if(figures.isNotEmpty()) {
                                val dialog = ChangeIconDialog.newChangeIconDialog("", sharedViewModel.subscriptionData.isPro)
                                dialog.onIconSelected = FigureChoiceCallback(fragment, figures, 1)

                                dialog.show(parentFragmentManager, "ChangeIconDialog")
                            }
                            else
                                showMessage(R.string.message_no_items)
                        }

                        settingsHolder.trackAction(Fa.MapFiguresListAction.ChangeIcon) // analytics
                    }

                    9 -> { // change color
                        if(sharedViewModel.subscriptionData.isPro.not()) {
                            // Same flow as the icon branch, with code 11 leading to the unlock.
                            buildConfirmDialog(requireContext(), getString(2131886163), FigureActionsCallback(fragment, 11))
                        }
                        else {
                            // Tracks and areas are both Track objects, so both qualify for a color
                            // change.
                            val figures = adapter.getMapFigures()
                                .filterIsInstanceTo(ArrayList<Track>())

                            if(figures.isNotEmpty()) {
                                // The picker starts from the first figure's color, or red when
                                // that is unavailable.
                                val color = figures.firstOrNull()?.renderColor ?: Color.RED

                                // areas may also be given a transparent color
                                val withTransparent = figures.any { it.type == FigureType.Area }

                                val dialog = ColorPickerDialog.newColorPickerDialog(color, 2131886163, withTransparent)
                                dialog.onColorSelected = FigureChoiceCallback(fragment, figures, 2)

                                dialog.show(parentFragmentManager, "ColorPicker")
                            }
                            else
                                showMessage(R.string.message_no_items)
                        }

                        settingsHolder.trackAction(Fa.MapFiguresListAction.ChangeColor) // analytics
                    }

                    else -> { // unlock pro
                        // Reached by codes 10 and 11 from the pro confirm dialogs, and by any
                        // other code not handled above.
                        sharedViewModel.unlockPro()
                    }
                }
            }
        }
    }
