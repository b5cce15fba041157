package com.dallefen.haiker.view

import app.maps.ui.DeleteMapEvent
import app.maps.ui.MapCountsAction
import app.maps.ui.MyMapsActionEvent
import app.maps.ui.OpenMapEvent
import com.dallefen.haiker.R
import com.dallefen.haiker.db.MapWithCounts
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * What a map card of MapCountAdapter asks for: a tap opens the map, the edit button offers the
 * map's actions (MapCountsAction kinds 1 rename, 3 export, 2 delete duplicates), a confirmed delete
 * asks to delete it. The actions go to MyMapsLambda case 3 as MyMapsActionEvents.
 */
class MapCountListener(private val fragment: MyMapsFragment) {

    fun onSelect(id: Int) = invoke(OpenMapEvent(fragment.adapter.currentList.first { it.id == id }.myMap))

    fun onEdit(id: Int) {
        val map = fragment.adapter.currentList.first { it.id == id }
        val kinds = intArrayOf(1, 3, 2)
        val labels = intArrayOf(R.string.rename, R.string.export, R.string.delete_duplicates)
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(map.name)
            .setItems(labels.map { fragment.getString(it) }.toTypedArray()) { _, which ->
                MapCountsAction(fragment.adapter, map, kinds[which]).invoke()
            }
            .show()
    }

    fun onDelete(map: MapWithCounts) = invoke(DeleteMapEvent(map.myMap))

    fun invoke(event: MyMapsActionEvent) = MyMapsLambda(fragment, 3).invoke(event)
}
