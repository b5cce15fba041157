package listeners

import android.view.View
import app.dialogs.ColorSwatchAdapter
import app.dialogs.ColorSwatchViewHolder

/** Makes [color] the adapter's selected swatch, redraws the old and new one, and reports the colour. */
class SwatchClickListener(
    val adapter: ColorSwatchAdapter,
    val color: Int,
    val holder: ColorSwatchViewHolder,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val previous = adapter.colors.indexOf(adapter.selectedColor)
        adapter.selectedColor = color
        if (previous >= 0) adapter.notifyItemChanged(previous)
        adapter.notifyItemChanged(holder.bindingAdapterPosition)
        adapter.listener(color)
    }
}
