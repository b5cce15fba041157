package views

import android.view.View

/** Fades the view out and then takes it out of the layout; without [animate] it goes at once. */
fun animateGone(view: View, animate: Boolean) {
    if (!animate) {
        view.visibility = View.GONE
        return
    }
    view.animate().alpha(0f).withEndAction {
        view.visibility = View.GONE
        view.alpha = 1f
    }.start()
}
