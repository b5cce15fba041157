package drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Starts dragging a row whose handle was touched (kind 15: the merge screen's list). */
class DragStartListener(private val touchHelper: ItemTouchHelper, private val kind: Int) : (RecyclerView.ViewHolder) -> Unit {
    override fun invoke(holder: RecyclerView.ViewHolder) = touchHelper.startDrag(holder)
}
