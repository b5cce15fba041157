/*
 * Stands in for Google Play Billing's client (com.android.billingclient:billing-ktx), which needs
 * the Play Store app and its service. This one connects at once and answers from PlayStore: the
 * store's product list, and the purchases of the account, which holds none. A purchase flow ends
 * without a purchase.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    fun endConnection() {
        isReady = false
    }

    /** The flow starts, but no payment can be made here: the user leaves it without a purchase. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected")
        Handler(Looper.getMainLooper()).post {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "No payment made"), null)
        }
        return BillingResult(BillingResponseCode.OK, "")
    }

    internal fun productDetails(params: QueryProductDetailsParams): ProductDetailsResult {
        if (!isReady) return ProductDetailsResult(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null)
        val details = params.productList.mapNotNull { PlayStore.product(it.productId, it.productType) }
        return ProductDetailsResult(BillingResult(BillingResponseCode.OK, ""), details)
    }

    internal fun ownedPurchases(params: QueryPurchasesParams): PurchasesResult {
        if (!isReady) return PurchasesResult(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), emptyList())
        return PurchasesResult(BillingResult(BillingResponseCode.OK, ""), PlayStore.purchases(params.productType))
    }

    /**
     * Unlike the queries above, and unlike the real client, which reports SERVICE_DISCONNECTED,
     * this answers even when not connected.
     */
    internal fun acknowledge(params: AcknowledgePurchaseParams): BillingResult =
        if (PlayStore.acknowledge(params.purchaseToken)) BillingResult(BillingResponseCode.OK, "")
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token")

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        // The params are ignored, and build() here works without this call, unlike the real
        // builder, which refuses to build until pending purchases are enabled.
        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun build() = BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    companion object {
        /**
         * The context is ignored; the real builder needs it to bind to the Play Store service.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams) = productDetails(params)

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams) = ownedPurchases(params)

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams) = acknowledge(params)
