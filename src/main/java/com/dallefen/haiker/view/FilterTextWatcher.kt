/*
 * Routes text edits to one of three targets chosen by index. Indices 0 and 1 pass the new text to
 * the adapter filter of MapFiguresFragment or MapFiguresImportActivity. Any other index treats the
 * target as a SearchView and updates its query state. Only onTextChanged acts; the other two hooks
 * are empty.
 */
package com.dallefen.haiker.view

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.appcompat.widget.SearchView

/**
 * Text watcher that filters the map figure lists (index 0 and 1)
 * or updates a [SearchView] for its query text.
 */
class FilterTextWatcher(
    val target: Any,
    val index: Int,
) : TextWatcher {

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        when (index) {
            0 -> {
                target as MapFiguresFragment
                // A null sequence is filtered as the string "null", because toString is called on
                // the nullable value.
                target.adapter.filter(p0.toString())
            }
            1 -> {
                target as MapFiguresImportActivity
                target.adapter.filter(p0.toString())
            }
            else -> {
                // Every index other than 0 and 1 lands here, so the target must be a SearchView or
                // the cast throws.
                val searchView = target as SearchView
                // SearchView's own watcher on its text field updates its buttons and tells its
                // query listener; the text is handed to it only when it really changed.
                if (!TextUtils.equals(p0, searchView.query)) {
                    searchView.setQuery(p0, false)
                }
            }
        }
    }
}
