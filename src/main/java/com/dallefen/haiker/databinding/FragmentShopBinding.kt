/*
 * Gives typed access to the shop screen: progress and content views, price and charge texts, the
 * buy buttons, the header and the no-subscription view. The cant-connect and ordered messages are
 * included layouts, so bind wraps each found root in the nested ViewRootBinding, which exposes
 * only that root.
 */
package com.dallefen.haiker.databinding

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R

/** The views of fragment_shop; cantConnectMessage and orderedMessage are included layouts. */
class FragmentShopBinding(
    val root: View,
    val progress: View,
    val cantConnectMessage: ViewRootBinding,
    val shopContent: View,
    val orderedMessage: ViewRootBinding,
    val monthlyCharge: TextView,
    val monthlyPrice: TextView,
    val yearlyCharge: TextView,
    val totalPrice: TextView,
    val yearlyBuy: View,
    val monthlyBuy: View,
    val oneBuy: View,
    val header: TextView,
    val noSubscription: View,
) {
    /** An included layout, reached through its root. */
    class ViewRootBinding(val root: View)

    companion object {
        /**
         * Each view, included roots too, is found by id under the screen's root. Kotlin evaluates
         * the arguments in order, so the first missing one throws before any later lookup.
         */
        @JvmStatic
        fun bind(view: View) = FragmentShopBinding(
            view,
            view.requireChild(R.id.progress),
            ViewRootBinding(view.requireChild(R.id.cantConnectMessage)),
            view.requireChild(R.id.shopContent),
            ViewRootBinding(view.requireChild(R.id.orderedMessage)),
            view.requireChild(R.id.monthlyCharge),
            view.requireChild(R.id.monthlyPrice),
            view.requireChild(R.id.yearlyCharge),
            view.requireChild(R.id.totalPrice),
            view.requireChild(R.id.yearlyBuy),
            view.requireChild(R.id.monthlyBuy),
            view.requireChild(R.id.oneBuy),
            view.requireChild(R.id.header),
            view.requireChild(R.id.noSubscription),
        )
    }
}
