/*
 * Gives typed access to the figures list screen: the add button, search field, list, placeholder,
 * progress and the two check boxes, one of them the select-all box.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** The views of map_figures_fragment. */
class MapFiguresFragmentBinding(
    val root: View,
    val addButton: ExtendedFloatingActionButton,
    val checkBox: CheckBox,
    val placeholder: View,
    val progress: View,
    val recyclerView: RecyclerView,
    val searchField: EditText,
    val selectAll: CheckBox,
) {
    companion object {
        /**
         * Each child's type comes from the parameter it fills, so an id placed on a view of
         * another class fails here with a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = MapFiguresFragmentBinding(
            view,
            view.requireChild(R.id.addButton),
            view.requireChild(R.id.checkBox),
            view.requireChild(R.id.placeholder),
            view.requireChild(R.id.progress),
            view.requireChild(R.id.recyclerView),
            view.requireChild(R.id.searchField),
            view.requireChild(R.id.selectAll),
        )
    }
}
