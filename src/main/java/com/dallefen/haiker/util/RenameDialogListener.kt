package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.google.android.material.textfield.TextInputEditText

/**
 * The split dialog's OK button: both names are needed; with both given, [callback] gets them and
 * the dialog closes, otherwise the empty field says so.
 */
class RenameDialogListener(
    val context: Context,
    val callback: (String, String) -> Unit,
    val firstName: TextInputEditText,
    val secondName: TextInputEditText,
    val dialog: AlertDialog,
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val name1 = firstName.text.toString().trim()
            val name2 = secondName.text.toString().trim()
            when {
                name1.isEmpty() -> firstName.error = context.getString(R.string.name_required)
                name2.isEmpty() -> secondName.error = context.getString(R.string.name_required)
                else -> {
                    callback(name1, name2)
                    dialog.dismiss()
                }
            }
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { dialog.dismiss() }
    }
}
