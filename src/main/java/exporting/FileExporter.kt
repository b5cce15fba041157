package exporting

import android.content.Context
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object FileExporter {
    /** Asks for the file type to export to; [onSelected] gets the chosen one. */
    @JvmStatic
    fun exportFile(context: Context, onSelected: (FileType) -> Unit) {
        val types = FileType.values()
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.export_file_type)
            .setItems(types.map { it.name }.toTypedArray()) { _, which -> onSelected(types[which]) }
            .show()
    }
}
