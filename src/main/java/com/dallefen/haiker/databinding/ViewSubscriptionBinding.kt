/*
 * Gives typed access to a subscription view: the order id, description and unsubscription texts,
 * and the unsubscribe button.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R

/** The views of view_subscription, the user's order. */
class ViewSubscriptionBinding(
    val root: View,
    val orderId: TextView,
    val description: TextView,
    val unsubscription: TextView,
    val unsubscribe: View,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ViewSubscriptionBinding(
            view,
            view.requireChild(R.id.orderId),
            view.requireChild(R.id.description),
            view.requireChild(R.id.unsubscription),
            view.requireChild(R.id.unsubscribe),
        )
    }
}
