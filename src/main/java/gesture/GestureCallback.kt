package gesture

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ui.TrackAdapter

/** Moves a dragged track to where it is dropped and takes a swiped one out of the list. */
class GestureCallback(private val adapter: TrackAdapter) : ItemTouchHelper.Callback() {
    var swipeEnabled = false
    var longPressDragEnabled = false
    var swipeFlags = 0
    var dragFlags = 0

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(dragFlags, if (swipeEnabled) swipeFlags else 0)

    override fun isLongPressDragEnabled() = longPressDragEnabled

    override fun isItemViewSwipeEnabled() = swipeEnabled

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.move(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = adapter.remove(viewHolder.bindingAdapterPosition)
}
