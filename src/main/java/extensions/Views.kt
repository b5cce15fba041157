package extensions

import android.view.View
import ui.visible

/** Makes the view visible. */
fun View.show() = visible(true)
