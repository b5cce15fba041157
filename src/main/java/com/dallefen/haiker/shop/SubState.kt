package com.dallefen.haiker.shop

import com.android.billingclient.api.ProductDetails

/** What the shop shows: loading, no store, the products to buy, or the purchases with their order ids. */
sealed class SubState {
    object Loading : SubState()

    object CantConnect : SubState()

    data class NotPurchased(val subsSku: ProductDetails, val subsYearlySku: ProductDetails, val oneTimeSku: ProductDetails) : SubState()

    data class Purchased(
        val inAppOrderId: String?,
        val subsOrderId: String?,
        val subsYearlyOrderId: String?,
        val subsOrderIdV2: String?,
        val subsYearlyOrderIdV2: String?,
        val oneTimeSku: ProductDetails,
        val subsSku: ProductDetails,
        val subsYearlySku: ProductDetails,
        val subsSkuV2: ProductDetails,
        val subsYearlySkuV2: ProductDetails,
    ) : SubState()
}
