package ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.ListTrack
import drag.DragStartListener
import listener.TrackItemCallback

/**
 * The merge screen's tracks in merge order: dragged to reorder, swiped out of the merge, tapped to
 * preview only some of them.
 */
class TrackAdapter : RecyclerView.Adapter<TrackAdapter.Holder>() {
    val items = mutableListOf<ListTrack>()
    val selected = mutableListOf<ListTrack>()
    var itemCallback: TrackItemCallback? = null
    var dragListener: DragStartListener? = null
    /** Whether the handle of a row starts a drag when touched. */
    var manualDragEnabled = false

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.trackName)
        val distance: TextView = view.findViewById(R.id.trackDistance)
        val handle: View = view.findViewById(R.id.dragHandle)
    }

    /** The tracks to merge, in their order. */
    fun getData(): List<ListTrack> = items

    fun selectedItems(): List<ListTrack> = getData()

    /** The tapped tracks in merge order, or every track while none is tapped. */
    fun getSelectedTracks(): List<Track> = items.filter { selected.isEmpty() || it in selected }.map { it.track }

    fun move(from: Int, to: Int) {
        items.add(to, items.removeAt(from))
        notifyItemMoved(from, to)
        itemCallback?.preview()
    }

    fun remove(position: Int) {
        selected.remove(items.removeAt(position))
        notifyItemRemoved(position)
        itemCallback?.preview()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.merge_track_item, parent, false))

    override fun getItemCount() = items.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.track.name
        holder.distance.text = item.distance
        holder.itemView.isActivated = item in selected
        holder.itemView.setOnClickListener { itemCallback?.invoke(items[holder.bindingAdapterPosition]) }
        holder.handle.setOnTouchListener { _, event ->
            if (manualDragEnabled && event.actionMasked == MotionEvent.ACTION_DOWN) dragListener?.invoke(holder)
            false
        }
    }
}
