package com.dallefen.haiker.util

import com.minibugdev.sheetselection.SheetSelectionItem

/** One choice of a selection sheet: its text, an optional icon and the value reported when it is picked. */
data class SelectionOption(val label: String, val extra: Int?, val value: Any?)

/** Reports the value of the picked option (kind 0) to [onSelected]. */
class SelectionSheetListener(
    private val kind: Int,
    private val onSelected: (Any?) -> Unit,
    private val values: List<SelectionOption>,
) : (SheetSelectionItem, Int) -> Unit {
    override fun invoke(item: SheetSelectionItem, position: Int) {
        onSelected(values[position].value)
    }
}
