/*
 * Maps each callback of the figure-import screen to a branch picked by actionId, so one class
 * stands in for many lambdas. Some branches build more instances with other ids and pass them on,
 * so the popup menu is assembled in steps: builder (2), then section (3), then items (5, 6, 8).
 * The branches share the activity's view model, adapter, binding and preferences. The icon and
 * color branches change the current figures in place and then post a new FiguresState. The
 * fallback branch receives that state and hands it to the adapter.
 */
package com.dallefen.haiker.view

import android.graphics.Color
import android.util.Log

import app.maps.ui.MapFiguresActionEvent
import app.maps.ui.SelectionChangedEvent
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.util.ReadingState
import com.dallefen.haiker.vm.FiguresState
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import app.dialogs.MapSelected
import app.dialogs.PickerEvent
import logging.Logger
import showcase.ShowcaseSequence
import showcase.ShowcaseTarget

import java.util.Collections

/**
 * Each branch casts p to the type it expects, so calling an instance with the wrong argument type
 * for its id throws ClassCastException.
 */
class MapFiguresImportAction(
    val activity: MapFiguresImportActivity,
    val actionId: Int,
) : Function1<Any, Unit> {

    override fun invoke(p: Any) {
        when (actionId) {
            0 -> {
                p as ReadingState
                // The when over ReadingState is an expression that yields the progress text, with
                // one string for each of the four states.
                val content = when (p) {
                    is ReadingState.AnalyzingFile -> {
                        activity.getString(R.string.message_analyzingfile)
                    }

                    is ReadingState.LoadingFile -> {
                        activity.getString(R.string.message_reading_from_file)
                    }

                    is ReadingState.ParsingElements -> {
                        activity.getString(R.string.message_readfileprogress, p.count)
                    }

                    is ReadingState.DownloadingIcons -> {
                        activity.getString(
                            R.string.message_download_icons_progress,
                            p.current,
                            p.total
                        )
                    }
                }
                activity.binding.progressText.text = content
            }

            1 -> {
                // Because p is already cast to PickerEvent, the second branch catches every event
                // other than MapSelected.
                p as PickerEvent
                // Any other PickerEvent is ignored.
                when (p) {
                    is MapSelected -> {
                        // Imports figures from the chosen map, identified by its id.
                        activity.importFigures(p.map.id)
                    }

                    is PickerEvent -> {
                        // For any other picker event, a text-input dialog opens, and its input is
                        // handled by a new instance with id 4.
                        val t = activity.getString(R.string.title_pick_or_pick_from_map)
                        val m = activity.getString(R.string.message_pick_or_pick_from_map)
                        AppHelpers.showTextInputDialog(
                            activity,
                            t,
                            null,
                            m,
                            activity.getString(R.string.button_ok),
                            onInput = MapFiguresImportAction(activity, 4)
                        )
                    }
                }
            }
            2 -> {
                val mpi = p as MaterialPopupMenuBuilder
                mpi.section(MapFiguresImportAction(activity, 3))
            }

            3 -> {
                val mpi = p as MaterialPopupMenuBuilder.SectionHolder
                mpi.item(MapFiguresImportAction(activity, 5))
                mpi.item(MapFiguresImportAction(activity, 6))
                mpi.item(MapFiguresImportAction(activity, 8))
            }

            4 -> {
                p as String
                // Only the currently filtered items are passed, so figures hidden by the search
                // are left out of the import.
                activity.viewModel.importFigures(
                    activity,
                    p,
                    activity.adapter.filteredItems.map { it.mapFigure })
            }

            5 -> {
                p as MaterialPopupMenuBuilder.ItemHolder
                p.labelRes = R.string.menu_select_all
                p.icon = R.drawable.ic_done
                p.iconColor = Color.GRAY
                p.callback = ImportMenuAction(activity, 1)
            }

            6 -> {
                p as MaterialPopupMenuBuilder.ItemHolder
                p.labelRes = R.string.menu_deselect_all
                p.icon = R.drawable.ic_circle
                // The item's icon is tinted with the current track color, so it matches the color
                // applied by action 10.
                p.iconColor = activity.viewModel.trackColor
                p.callback = ImportMenuAction(activity, 2)
            }

            7 -> {
                p as Boolean
                // Only true triggers a refresh; false does nothing.
                if (p) {
                    // the adapter may not have been set up yet
                    val adapter = try {
                        activity.adapter
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            8 -> {
                p as MaterialPopupMenuBuilder.ItemHolder
                p.labelRes = R.string.menu_pick_icon
                p.icon = R.drawable.ic_flag
                p.callback = ImportMenuAction(activity, 0)
            }

            9 -> {
                p as String
                // The path is saved first, and then every WayPoint in the current items gets it in
                // place; other figure types pass through unchanged. For example, with two
                // waypoints and one track, two icons change and all three items are posted again.
                // If figures or its items are null, an empty list is posted.
                activity.viewModel.iconPath = p
                activity.viewModel.figures.value?.items?.map {
                    if (it.mapFigure is WayPoint) {
                        (it.mapFigure as WayPoint).icon = p
                    }
                    it
                }.let {
                    activity.viewModel.figures.setValue(FiguresState(it ?: emptyList(), false))
                }
            }
            10 -> {
                p as Int
                // Same steps as action 9, but the new color is applied only to Track figures.
                activity.viewModel.trackColor = p
                activity.viewModel.figures.value?.items?.map {
                    if (it.mapFigure is Track) {
                        (it.mapFigure as Track).color = p
                    }
                    it
                }.let {
                    activity.viewModel.figures.setValue(FiguresState(it ?: emptyList(), false))
                }
            }
            11 -> {
                p as MapFiguresActionEvent
                if (p is SelectionChangedEvent) {
                    // The checkbox is checked only when the selection size equals the item count:
                    // 5 of 5 checks it and 4 of 5 clears it. If figures is null, the comparison is
                    // false.
                    activity.binding.selectAllCheckbox.isChecked =
                        activity.viewModel.figures.value?.items?.size == p.figures.size
                } else {
                    Log.d("MapFiguresImportActivity", "This action not supported here")
                }
            }

            else -> {
                // This branch handles every id not listed above and expects a FiguresState.
                p as FiguresState
                activity.adapter.submitItems(p.items, p.isInitial)
                // The current search text is applied again to the newly submitted items; empty
                // text leaves them unfiltered.
                val selectedItem = activity.binding.searchInput.text.toString()
                if (selectedItem.isNotEmpty()) {
                    activity.adapter.filter(selectedItem)
                }
                // The flag is set after the try block, so the walkthrough is marked as shown even
                // if building or starting it threw, and it is not tried again.
                if (!activity.preferences.importMoreActionsTutShowed) {
                    val moreActionsButton = activity.binding.moreActionsButton
                    try {
                        val sequence = ShowcaseSequence(activity)
                        val target = ShowcaseTarget(
                            moreActionsButton,
                            activity.getString(R.string.title_more_actions),
                            activity.getString(R.string.content_explain_more_actions)
                        )
                        target.titleColor = android.R.color.white
                        target.outerColor = 2131099711
                        target.innerColor = android.R.color.white
                        target.descriptionColor = 2131101277
                        target.dimColor = 2131101277
                        target.transparent = true
                        // The sequence holds this single target.
                        Collections.addAll(sequence.targets, target)
                        sequence.start()
                    } catch (e: Exception) {
                        Logger.logException(e)
                    }
                    activity.preferences.importMoreActionsTutShowed = true
                }
            }
        }
    }
}
