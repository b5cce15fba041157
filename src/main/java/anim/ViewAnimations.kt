package anim

import android.app.Activity
import android.view.View

/** The screen's views fade back in, as after a dialog that covered them closes. */
fun Activity.startViewsAppearAnimation() {
    findViewById<View>(android.R.id.content)?.apply {
        alpha = 0f
        animate().alpha(1f).setDuration(300L).start()
    }
}
