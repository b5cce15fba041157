package app.dialogs

import android.content.DialogInterface

/** Runs the confirmed action when the dialog's button is pressed. */
class ConfirmClickListener(val action: () -> Unit, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
