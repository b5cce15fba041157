package mapcache

import android.content.DialogInterface

/** Runs [action] when the map-cache dialog closes, however it was closed. */
class DismissListener(private val action: () -> Unit) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = action()
}
