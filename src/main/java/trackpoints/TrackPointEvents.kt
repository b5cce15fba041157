package trackpoints

import androidx.recyclerview.widget.DiffUtil
import com.dallefen.haiker.vm.ListTrackPoint

/** Tells a list of track points from [old] to [new], a point by its number. */
class DiffCallback(private val old: List<ListTrackPoint>, private val new: List<ListTrackPoint>) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size

    override fun getNewListSize() = new.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition].mapPoint == new[newItemPosition].mapPoint

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
}
