package com.dallefen.haiker.import_

import android.content.Intent
import androidx.fragment.app.Fragment

/** Opens the system file picker for figure files (one or more); the result comes back to [fragment] with request 19933. */
object Importer {
    const val OPEN_FILE_REQUEST = 19933

    fun openFile(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        fragment.startActivityForResult(intent, OPEN_FILE_REQUEST)
    }
}
