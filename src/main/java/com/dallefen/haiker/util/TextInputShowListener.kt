package com.dallefen.haiker.util

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText

/**
 * Once the text input dialog shows (kind 0): focuses the field with the keyboard up, and makes OK hand the text
 * to [onInput] before closing.
 */
class TextInputShowListener(
    private val dialog: AlertDialog,
    private val input: TextInputEditText,
    private val context: Context,
    private val onInput: (String) -> Unit,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(shown: DialogInterface?) {
        input.requestFocus()
        context.getSystemService(InputMethodManager::class.java)?.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onInput(input.text.toString())
            dialog.dismiss()
        }
    }
}
