package viewext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its place in the layout. */
fun View.invisible() {
    visibility = View.INVISIBLE
}
