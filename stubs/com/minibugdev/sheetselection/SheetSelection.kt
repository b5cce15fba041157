/*
 * Stands in for SheetSelection of com.minibugdev:sheetselection, which Maven Central does not serve: a bottom
 * sheet listing the items of its arguments under a title, the selected one checked; a tap reports the item and
 * its position to onItemClickListener and closes the sheet.
 */
package com.minibugdev.sheetselection

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SheetSelection : BottomSheetDialogFragment() {
    var onItemClickListener: ((SheetSelectionItem, Int) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val items = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelableArrayList("SheetSelection:ARGS_ITEMS", SheetSelectionItem::class.java)
        } else {
            @Suppress("DEPRECATION") args.getParcelableArrayList("SheetSelection:ARGS_ITEMS")
        }.orEmpty()
        val selected = args.getInt("SheetSelection:ARGS_SELECTED_POSITION", -1)
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { text = args.getString("SheetSelection:ARGS_TITLE") })
        items.forEachIndexed { position, item ->
            list.addView(CheckedTextView(inflater.context).apply {
                text = item.value
                isChecked = position == selected
                item.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                setOnClickListener {
                    onItemClickListener?.invoke(item, position)
                    dismiss()
                }
            })
        }
        return list
    }
}
