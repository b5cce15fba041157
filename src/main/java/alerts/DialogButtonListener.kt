package alerts

import android.content.DialogInterface

/** Reports a dialog button to one callback: index 0 (the confirming button) answers true, any other false. */
class DialogButtonListener(val callback: (Any?) -> Unit, val index: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback(index == 0)
    }
}
