package com.dallefen.haiker.shop

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails

object BillingResultChecks {
    fun isSuccessful(billingResult: BillingResult) = billingResult.responseCode == BillingClient.BillingResponseCode.OK
}

/** The price a product is shown with: its one-time price, or its first subscription offer's price. */
fun getPlainText(sku: ProductDetails): String =
    sku.oneTimePurchaseOfferDetails?.formattedPrice
        ?: sku.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice
        ?: "-"
