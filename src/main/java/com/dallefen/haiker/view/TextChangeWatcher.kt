package com.dallefen.haiker.view

import android.text.Editable
import android.text.TextWatcher

/** Runs [listener] after each edit of the field number [field]. */
class TextChangeWatcher(private val listener: () -> Any?, private val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        listener()
    }
}
