/*
 * Builds the binding for the icon dialog by finding each required child view by id and stopping
 * with a NullPointerException that names any missing resource. dialogTitle is only checked for
 * presence and is not kept in the binding.
 */
package com.dallefen.haiker.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import androidx.viewbinding.ViewBindings
import databinding.ChangeIconDialogBinding

internal object ChangeIconDialogBinder {
    fun bind(view: View): ChangeIconDialogBinding {
        val iconStyleTitle =
            ViewBindings.findChildViewById<View>(view, R.id.iconStyleTitle) as TextView?
                ?: missingView(view, R.id.iconStyleTitle)
        val iconStyleRecycler =
            ViewBindings.findChildViewById<View>(view, R.id.iconStyleRecycler) as RecyclerView?
                ?: missingView(view, R.id.iconStyleRecycler)
        // The title is only required to be present
        ViewBindings.findChildViewById<View>(view, R.id.dialogTitle) as TextView? ?: missingView(view, R.id.dialogTitle)
        return ChangeIconDialogBinding(iconStyleTitle, iconStyleRecycler)
    }

    /**
     * getResourceName puts the full resource name in the message, so the failing id is readable.
     */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
}
