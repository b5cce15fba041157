/*
 * Handles the map list screen's callbacks, with caseIndex choosing the job. Case 0 stores a new
 * list and redraws it, and case 1 swaps between the progress indicator and the add button. Case 2
 * answers view model events with a delete confirmation, an error dialog or a message. Case 3
 * handles user actions on a single map, and each one is logged to analytics. The default case
 * creates a map from the given name.
 */
package com.dallefen.haiker.view

import app.maps.ui.DeleteDuplicatesEvent
import app.maps.ui.DeleteMapEvent
import app.maps.ui.ExportMapEvent
import app.maps.ui.MyMapsActionEvent
import app.maps.ui.OpenMapEvent
import app.maps.ui.OpenMapListEvent
import app.maps.ui.RenameMapEvent
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.util.Fa.MapAction
import com.dallefen.haiker.util.Fa.MapListAction
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MyMapsEvent
import com.dallefen.haiker.vm.MyMapsEventTarget
import com.dallefen.haiker.vm.OpenMapListAction
import com.dallefen.haiker.vm.OpenTrackAction
import com.dallefen.haiker.vm.ShowDeleteErrorAction
import com.dallefen.haiker.vm.ShowMessageEvent
import core.Event
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import exporting.FileExporter
import files.FileUtils
import androidx.core.view.isVisible

class MyMapsLambda(val fragment: MyMapsFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // The items must be stored before updateList runs, because the list is rebuilt
                // from fragment.items.
                fragment.items = p0 as List<MapWithCounts>
                fragment.updateList()
            }
            1 -> {
                // Exactly one of the two views is visible at a time: while loading is true the
                // progress shows and addNew is hidden, and the reverse when it is false.
                val loading = p0 as Boolean
                fragment.binding.progress.isVisible = loading
                fragment.binding.addButton.isVisible = !loading
            }
            2 -> {
                val event = p0 as MyMapsEvent
                if (event is MyMapsEventTarget) {
                    // The event is kept inside FragmentAction case 5, so the confirmed deletion
                    // can still reach the duplicates it describes.
                    FileUtils.confirmDelete(fragment.requireContext(), event.duplicates, FragmentAction(5, fragment, event))
                } else if (event is ShowDeleteErrorAction) {
                    // The error dialog has only a negative button and no listener for it, so it
                    // acts on nothing.
                    val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
                    dialog.setIcon(2131230955)
                    dialog.setTitle(2131886131)
                    dialog.setMessage(2131886269)
                    dialog.setNegativeButton(2131886587, null)
                    dialog.show()
                } else if (event is ShowMessageEvent) {
                    fragment.showMessage(event.message)
                }
            }
            3 -> {
                val event = p0 as MyMapsActionEvent
                if (event is OpenMapEvent) {
                    val sharedViewModel = fragment.sharedViewModel
                    val id = event.map.id
                    // The last opened id is saved before the open action is sent.
                    sharedViewModel.preferences.lastOpenedMapId = id
                    sharedViewModel.events.postValue(Event(OpenTrackAction(id)))
                    ThemeManager.logEvent(fragment.analytics, MapListAction.OpenTrack)
                } else if (event is DeleteMapEvent) {
                    val map = event.map
                    // The last remaining map cannot be deleted.
                    if (fragment.items.size == 1) {
                        fragment.showMessageRes(2131886400)
                    } else {
                        // This branch runs only when at least two maps exist, and the map is
                        // deleted only by ReverseCallback case 2 after the positive button is
                        // pressed.
                        val dialog = MaterialAlertDialogBuilder(fragment.requireContext())
                        dialog.setIcon(2131230941)
                        dialog.setTitle(2131886273)
                        dialog.setMessage(2131886272)
                        dialog.setPositiveButton(2131886265, ReverseCallback(2, fragment, map))
                        dialog.setNegativeButton(2131886158, null)
                        dialog.show()
                    }
                    // The delete action is logged even when deletion is refused or the dialog is
                    // cancelled.
                    ThemeManager.logEvent(fragment.analytics, MapListAction.Delete)
                } else if (event is RenameMapEvent) {
                    val map = event.map
                    // The field starts with the map's current name, and the confirmed text goes to
                    // MyMapRenameExportLambda case 0.
                    AppHelpers.showTextInputDialog(fragment.requireContext(), fragment.getString(2131886166), map.name, fragment.getString(2131886547), onInput = MyMapRenameExportLambda(map, fragment, 0))
                    ThemeManager.logEvent(fragment.analytics, MapListAction.Rename)
                } else if (event is ExportMapEvent) {
                    // The file type picked by the exporter is passed to MyMapRenameExportLambda
                    // case 1 for this map.
                    FileExporter.exportFile(fragment.requireContext(), MyMapRenameExportLambda(event.map, fragment, 1))
                    ThemeManager.logEvent(fragment.analytics, MapListAction.Export)
                } else if (event is OpenMapListEvent) {
                    val map = event.map
                    fragment.sharedViewModel.events.postValue(Event(OpenMapListAction(map)))
                    ThemeManager.logEvent(fragment.analytics, MapListAction.OpenList)
                } else if (event is DeleteDuplicatesEvent) {
                    fragment.viewModel.findDuplicates(fragment.requireContext(), event.map.id)
                    // Unlike the other actions, this one is logged under MapAction instead of
                    // MapListAction.
                    ThemeManager.logEvent(fragment.analytics, MapAction.DeleteDuplicates)
                }
            }
            else -> fragment.viewModel.createNewMap(p0 as String)
        }
    }
}
