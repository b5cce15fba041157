package app.dialogs

import android.view.View

/** Hands the icon to the adapter's listener; a locked icon ([enabled] false) does nothing. */
class IconClickListener(val enabled: Boolean, val adapter: IconAdapter, val icon: String) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (enabled) {
            adapter.listener(icon)
        }
    }
}
