package extensions

import android.view.View

/** Makes the view visible. */
fun View.show() = visible()

/** Takes the view out of the layout. */
fun View.hide() = gone()
