package dialogs

import android.content.Context
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Asks to confirm [text]: OK runs [action], Cancel closes the dialog. */
fun buildConfirmDialog(context: Context, text: String, action: () -> Unit) {
    MaterialAlertDialogBuilder(context)
        .setMessage(text)
        .setPositiveButton(R.string.ok) { _, _ -> action() }
        .setNegativeButton(R.string.cancel, null)
        .show()
}
