package ui

import android.view.View

/** Shows the view when [visible], else takes it out of the layout. */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

object ViewVisibility {
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.visible(visible)

    fun show(view: View) = view.visible(true)

    fun hide(view: View) = view.visible(false)
}
