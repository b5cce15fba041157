/*
 * Finishes the rename or export of one map after the user answers a dialog, with caseIndex
 * choosing which.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.FileType
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MyMap
import handlers.DialogClickHandler

class MyMapRenameExportLambda(val map: MyMap, val fragment: MyMapsFragment, val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (caseIndex) {
            0 -> {
                // A copy with the new name goes to the view model for saving; the listed map stays
                // unchanged, so the list sees the renamed one as new.
                fragment.viewModel.updateMap(map.copy(name = p0 as String))
            }
            else -> {
                // The export uses the map's name and the chosen file type, with an empty list.
                val data = ExportData(map.name, p0 as FileType, emptyList())
                fragment.viewModel.exporter.export(fragment, data, DialogClickHandler(fragment, 7, map, p0))
            }
        }
    }
}
