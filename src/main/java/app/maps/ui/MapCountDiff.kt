package app.maps.ui

import androidx.recyclerview.widget.DiffUtil
import com.dallefen.haiker.db.MapWithCounts

/** Map cards are the same card for the same map id, and unchanged when all their values are equal. */
object MapCountDiff {
    val callback = object : DiffUtil.ItemCallback<MapWithCounts>() {
        override fun areItemsTheSame(oldItem: MapWithCounts, newItem: MapWithCounts) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: MapWithCounts, newItem: MapWithCounts) = oldItem == newItem
    }
}
