package com.dallefen.haiker.shop

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesResult

/** A product and the account's purchases of its type. */
class PurchaseDetails(val purchase: PurchasesResult, val sku: ProductDetails) {
    val hasPurchase: Boolean
        get() = purchase.purchasesList.any { it.products.contains(sku.productId) }
}
