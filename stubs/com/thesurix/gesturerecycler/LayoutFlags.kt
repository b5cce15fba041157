/*
 * Stands in for LayoutFlags of com.thesurix.gesturerecycler (gesture-recycler), which Maven Central does not
 * serve: the directions a row can be dragged in, for each kind of layout manager.
 */
package com.thesurix.gesturerecycler

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

enum class LayoutFlags {
    LINEAR, GRID, STAGGERED;

    fun getDragFlags(layoutManager: RecyclerView.LayoutManager): Int = when (this) {
        LINEAR -> if ((layoutManager as LinearLayoutManager).orientation == RecyclerView.VERTICAL) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        }
        else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    }
}
