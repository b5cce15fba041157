/*
 * Gives typed access to the backup screen: the backup and restore buttons and the last-backup
 * text.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R

/** The views of fragment_backup. */
class FragmentBackupBinding(
    val root: View,
    val backupButton: View,
    val restoreButton: View,
    val lastBackup: TextView,
) {
    companion object {
        /**
         * The first id not found under the root throws from requireChild.
         */
        @JvmStatic
        fun bind(view: View) = FragmentBackupBinding(
            view,
            view.requireChild(R.id.backupButton),
            view.requireChild(R.id.restoreButton),
            view.requireChild(R.id.lastBackup),
        )
    }
}
