package extensions

import android.view.View
import ui.visible

/** Makes the view visible. */
fun View.show() = visible(true)

/** Takes the view out of the layout. */
fun View.hide() = visible(false)
