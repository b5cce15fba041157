/*
 * Handles two click targets in the figure list: case 0 makes the selection match the "select all"
 * checkbox, and any other case opens the figure popup menu built by MapFiguresLambda.
 */
package com.dallefen.haiker.view

import android.view.View
import com.github.zawadz88.materialpopupmenu.popupMenu

class MapFiguresClickListener(val fragment: MapFiguresFragment, val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val fragment = fragment
                val adapter = fragment.adapter
                val selected = fragment.binding.selectAll.isChecked
                val selectedItems = adapter.figures
                // The selection is cleared first, so unchecking empties it and checking fills it
                // with every item without duplicates.
                selectedItems.clear()
                if (selected) {
                    selectedItems.addAll(adapter.allItems)
                }
                adapter.notifyDataSetChanged()
            }
            else -> popupMenu(MapFiguresLambda(fragment, 0)).show(fragment.requireContext(), v!!)
        }
    }
}
