/*
 * Binds a mixed list of recent searches and search results to two-line rows, choosing the texts by
 * each item's runtime type. submitList swaps the whole list and redraws every row. Each bind sets
 * a fresh click handler that carries the item and this adapter, so a tap reaches the two callbacks
 * held in the adapter's fields.
 */
package com.dallefen.haiker.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.maps.ui.MultiActionClickHandler
import com.dallefen.haiker.R
import com.dallefen.haiker.db.model.RecentSearch

/**
 * Rows of the search screen: found results ([SearchResult]) or, before anything is typed, the recent
 * searches ([RecentSearch]). A tap on a result goes to [onResultClick], on a recent search to
 * [recentListener] (through MultiActionClickHandler kinds 5 and 6).
 */
class SearchResultAdapter(
    @JvmField val onResultClick: (SearchResult) -> Unit,
    @JvmField val recentListener: RecentSearchListener,
) : RecyclerView.Adapter<SearchResultAdapter.RowHolder>() {
    /**
     * Holds recent searches and results alike; a null item or any other type binds as a row with a
     * blank name and no description.
     */
    private var items: List<Any?> = emptyList()

    fun submitList(items: List<Any?>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // Picks the two texts by type. A coordinate is shown as "lat, lon", for example 47.5, 8.7,
        // with a fixed label beneath it.
        val (name, description) = when (item) {
            is RecentSearch -> item.name to item.description
            is CoordinateResult -> "${item.point.latitude}, ${item.point.longitude}" to context.getString(R.string.search_coordinate)
            is FigureResult -> item.figure.name to item.figure.description
            is PredictionResult -> item.prediction.getPrimaryText(null).toString() to item.prediction.getSecondaryText(null).toString()
            else -> "" to null
        }
        holder.name.text = name
        holder.description.text = description
        // Set on every bind because a recycled row must carry the item that is now at this
        // position.
        holder.itemView.setOnClickListener(
            if (item is RecentSearch) MultiActionClickHandler(6, item, this) else MultiActionClickHandler(5, this, item)
        )
    }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val description: TextView = view.findViewById(android.R.id.text2)
    }
}
