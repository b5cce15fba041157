package com.dallefen.haiker.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows [emptyView] in place of [list] while the list's adapter has no rows. After each change of
 * a non-empty list [onFilled] runs.
 */
class EmptyStateObserver(
    private val list: RecyclerView,
    private val emptyView: View,
    private val onFilled: () -> Any?,
) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        val empty = (list.adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        list.visibility = if (empty) View.GONE else View.VISIBLE
        if (!empty) onFilled()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onChanged()
}
