package com.dallefen.haiker.view

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.dallefen.haiker.FileType

/** What the import screen's view model asks the screen to do. */
sealed class Calimero {
    /** Show [msg] briefly. */
    data class Toast(val msg: String) : Calimero()

    /** Open the file at [filePath] in another app. */
    data class File(val filePath: String) : Calimero()

    object FinishActivity : Calimero()
}

/** Whether figures of the import list are picked; [title] names how many. */
sealed class ImportSelectionState {
    object Off : ImportSelectionState()

    data class Selection(val title: String) : ImportSelectionState()
}

object MimeTypes {
    /** Offers [file] to the apps that view its type (by its extension). */
    fun openFile(context: Context, file: java.io.File) {
        val type = FileType.values().firstOrNull { file.name.endsWith(it.extension, ignoreCase = true) }?.mimeType ?: "*/*"
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
