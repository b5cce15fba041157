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
import android.view.View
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
                val text = searchView.P.text
                searchView.B0 = text
                val empty = TextUtils.isEmpty(text)
                searchView.v(!empty)
                var visibility = View.GONE
                // W stays GONE unless z0 holds, s0 is false and the text is empty; in that case U
                // is hidden and W is shown.
                if (searchView.z0 && !searchView.s0 && empty) {
                    searchView.U.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                searchView.W.visibility = visibility
                searchView.r()
                searchView.u()
                // Notify the query listener only when the query really changed
                if (searchView.n0 != null && !TextUtils.equals(p0, searchView.A0)) {
                    searchView.n0.h(p0.toString())
                }
                // A0 is updated only after the comparison, so the next change is compared against
                // this text.
                searchView.A0 = p0.toString()
            }
        }
    }
}
