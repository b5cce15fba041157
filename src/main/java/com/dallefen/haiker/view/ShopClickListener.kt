/*
 * Copies the order id of the shown subscription to the system clipboard and confirms this with a
 * toast.
 */
package com.dallefen.haiker.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.dallefen.haiker.R

/** The shop's order view: kind 5 copies the order id to the clipboard. */
class ShopClickListener(val kind: Int, val fragment: ShopFragment, val info: SubscriptionInfo) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any kind other than 5 does nothing.
        when (kind) {
            5 -> {
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip's label is the order_id string filled with an empty argument; its text
                // is the bare order id.
                clipboard.setPrimaryClip(ClipData.newPlainText(fragment.getString(R.string.order_id, ""), info.orderId))
                fragment.showMessage(fragment.getString(R.string.order_id_copied))
            }
        }
    }
}
