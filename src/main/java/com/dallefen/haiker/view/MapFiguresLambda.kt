/*
 * Builds and drives the figure list's popup menu and reacts to the fragment's event streams, with
 * caseIndex choosing which job one instance does. A menu is built in a fixed order: case 0 adds
 * one section through a case 1 instance, case 1 adds ten items through cases 2 to 11, and each of
 * those sets a label, an icon and a FigureMenuItemLambda callback. Cases 12 and 13 handle adapter
 * action events and view model events. Case 14 and the default case refresh or replace the
 * adapter's items. All cases share the fragment's adapter, binding and view models.
 */
package com.dallefen.haiker.view

import app.maps.ui.MapFiguresActionEvent
import app.maps.ui.ReloadMapFiguresEvent
import app.maps.ui.SelectionChangedEvent
import app.maps.ui.ShowMapFigureEvent
import app.maps.ui.ViewFigureEvent
import androidx.core.os.bundleOf
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.vm.CopyMapsAction
import com.dallefen.haiker.vm.ListMapFigure
import com.dallefen.haiker.vm.MapFigureAction
import com.dallefen.haiker.vm.sorted
import com.dallefen.haiker.vm.ShowMessage
import com.dallefen.haiker.vm.ViewEvent
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import app.dialogs.MapPickerDialog
import core.Event

/**
 * Each instance keeps only the fragment and a case number, so it can be handed out as a callback
 * and run later against the fragment's current state.
 */
class MapFiguresLambda(val fragment: MapFiguresFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    /**
     * p0 is cast to a different type in each case, so passing the wrong kind of value for a case
     * throws ClassCastException.
     */
    override fun invoke(p0: Any?) {
        when (caseIndex) {
            // The popup menu has a single section holding every figure action.
            0 -> (p0 as MaterialPopupMenuBuilder).section(MapFiguresLambda(fragment, 1))
            // The menu shows items in the order they are added here, case 2 first and case 11
            // last, so moving a line here moves the item in the menu.
            1 -> (p0 as MaterialPopupMenuBuilder.SectionHolder).apply {
                item(MapFiguresLambda(fragment, 2))
                item(MapFiguresLambda(fragment, 3))
                item(MapFiguresLambda(fragment, 4))
                item(MapFiguresLambda(fragment, 5))
                item(MapFiguresLambda(fragment, 6))
                item(MapFiguresLambda(fragment, 7))
                item(MapFiguresLambda(fragment, 8))
                item(MapFiguresLambda(fragment, 9))
                item(MapFiguresLambda(fragment, 10))
                item(MapFiguresLambda(fragment, 11))
            }
            // Item cases do not map to callback indexes in order: case 2 uses index 3 and case 4
            // uses index 0, so a change to one item must be checked against its matching
            // FigureMenuItemLambda case.
            2 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886470
                icon = 2131230970
                callback = FigureActionsCallback(fragment, 3)
            }
            3 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886322
                icon = 2131230968
                callback = FigureActionsCallback(fragment, 6)
            }
            4 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886700
                icon = 2131231022
                callback = FigureActionsCallback(fragment, 0)
            }
            5 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886197
                icon = 2131230936
                callback = FigureActionsCallback(fragment, 2)
            }
            // Shares its icon with case 5 and differs from it only in label and callback.
            6 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886302
                icon = 2131230936
                callback = FigureActionsCallback(fragment, 7)
            }
            7 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886265
                icon = 2131230941
                callback = FigureActionsCallback(fragment, 5)
            }
            8 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886834
                icon = 2131231039
                callback = FigureActionsCallback(fragment, 4)
            }
            9 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886833
                icon = 2131231037
                callback = FigureActionsCallback(fragment, 1)
            }
            10 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886164
                icon = 2131230918
                callback = FigureActionsCallback(fragment, 8)
            }
            11 -> (p0 as MaterialPopupMenuBuilder.ItemHolder).apply {
                labelRes = 2131886163
                icon = 2131230933
                callback = FigureActionsCallback(fragment, 9)
            }
            // Only four event subclasses are handled here; any other MapFiguresActionEvent is
            // ignored.
            12 -> {
                val fragment = fragment
                val event = p0 as MapFiguresActionEvent
                // Only the two counts are compared, not the items themselves: with 5 items, 5
                // selected figures check the box and 4 uncheck it.
                if (event is SelectionChangedEvent) {
                    // "Select all" stays checked only while every figure is selected.
                    fragment.binding.selectAll.isChecked = fragment.adapter.allItems.size == event.figures.size
                } else if (event is ShowMapFigureEvent) {
                    val sharedViewModel = fragment.sharedViewModel
                    val figure = event.figure
                    // The figure is not handled here; it is wrapped in an Event and passed to the
                    // shared view model's events.
                    sharedViewModel.events.value = Event(MapFigureAction(figure))
                } else if (event is ReloadMapFiguresEvent) {
                    // A reload is done by reopening the search, not by refreshing the adapter
                    // directly.
                    fragment.openSearch()
                } else if (event is ViewFigureEvent) {
                    fragment.viewModel.showFigure(event.figure)
                }
            }
            // Only CopyMapsAction and ShowMessage are handled; any other ViewEvent does nothing.
            13 -> {
                val fragment = fragment
                val event = p0 as ViewEvent
                if (event is CopyMapsAction) {
                    // The maps are copied into a new ArrayList and placed in the dialog's
                    // arguments under the key "maps".
                    val maps = ArrayList(event.maps)
                    val bundle = bundleOf(Pair("maps", maps))
                    val dialog = MapPickerDialog()
                    dialog.arguments = bundle
                    // The listener is set before show, so the dialog's result goes to
                    // CopyMoveResultLambda case 1 for this fragment.
                    dialog.onMapSelected = CopyMoveResultLambda(fragment, 1)
                    // The dialog is shown on the child fragment manager with the tag
                    // "CopyMoveDialog", which ties it to this fragment.
                    dialog.show(fragment.childFragmentManager, "CopyMoveDialog")
                } else if (event is ShowMessage) {
                    fragment.showMessage(event.message)
                }
            }
            14 -> {
                // Only true rebinds every row; false leaves the adapter untouched.
                if (p0 as Boolean) {
                    fragment.adapter.notifyDataSetChanged()
                }
            }
            else -> {
                // The list must not be null, because the !! below throws on null. It is passed to
                // sorted by the stored figuresListSort preference, and the result is
                // submitted with false as the second argument.
                val list = p0 as List<MapFigure>?
                fragment.adapter.submitItems(list!!.map { ListMapFigure(it) }.sorted(fragment.preferences.figuresListSort), false)
            }
        }
    }
}
