/*
 * Each card is filled from one ListTrackPoint in items. The picking state lives in selectedItems,
 * which binding reads to mark a card. A card's tap goes to the holder's toggleSelection and its
 * long press to LongClickHandler kind 1, while the show and copy buttons get SelectionClickHandler
 * kinds 0 and 1. A card reads selectedItems only when it is bound, so a change to items or to the
 * selection appears once the affected rows are rebound.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.view.TrackPointsMenuAction
import com.dallefen.haiker.vm.ListTrackPoint
import databinding.InfoPanelBinding

/**
 * The points of a track as cards: a tap picks or drops a point ([multiSelection]: several at a
 * time), the card's buttons show the point on the map or copy its coordinates. Every change goes
 * to [listener].
 */
class WayPointCopyAdapter(@JvmField val listener: TrackPointsMenuAction) : RecyclerView.Adapter<MapCardSelectionViewHolder>() {
    /**
     * This is a plain field: assigning a new list does not notify the adapter, so a rebind must
     * follow.
     */
    @JvmField var items: List<ListTrackPoint> = emptyList()
    /**
     * Cards are matched with contains, so a point counts as picked when it equals one in this
     * list.
     */
    @JvmField val selectedItems = ArrayList<ListTrackPoint>()
    @JvmField var multiSelection = true
    @JvmField var rangeSelection = false
    @JvmField var enabled = false

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapCardSelectionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.track_point_item, parent, false)
        val binding = InfoPanelBinding(
            view.findViewById(R.id.card), view.findViewById(R.id.index), view.findViewById(R.id.coordinates),
            view.findViewById(R.id.elevation), view.findViewById(R.id.time), view.findViewById(R.id.showButton),
            view.findViewById(R.id.copyButton),
        )
        return MapCardSelectionViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: MapCardSelectionViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        // The number is shown one-based: index 0 reads as 1.
        binding.index.text = (item.index + 1).toString()
        binding.coordinates.text = item.coordinates
        binding.elevation.text = item.elevation
        // A missing time sets empty text, so a recycled card does not keep the previous point's
        // time.
        binding.time.text = item.timestamp ?: ""
        binding.card.isSelected = selectedItems.contains(item)
        binding.card.setOnClickListener { holder.toggleSelection(item) }
        binding.card.setOnLongClickListener(LongClickHandler(1, holder, item))
        binding.showButton.setOnClickListener(SelectionClickHandler(this, item, 0))
        binding.copyButton.setOnClickListener(SelectionClickHandler(this, item, 1))
    }
}
