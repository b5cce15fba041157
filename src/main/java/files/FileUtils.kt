/*
 * Asks the user to confirm before duplicate figures are deleted. Of the duplicates, only their
 * count reaches the message.
 */
package files

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.vm.DuplicatedFigure
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object FileUtils {
    /** Asks whether to delete the [duplicates] found; [onConfirm] runs on Delete. */
    @JvmStatic
    fun confirmDelete(context: Context, duplicates: List<DuplicatedFigure>, onConfirm: () -> Unit) {
        // Cancel has no listener, so it only closes the dialog and onConfirm does not run.
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.delete_duplicates)
            .setMessage(context.getString(R.string.delete_duplicates_message, duplicates.size))
            .setPositiveButton(R.string.delete) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
