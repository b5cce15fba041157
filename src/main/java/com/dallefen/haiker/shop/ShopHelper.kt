/*
 * Wraps a Google Play Billing client to connect, look up one in-app product and four
 * subscriptions, verify and acknowledge owned purchases, and report the outcome through callbacks.
 * startConnection either reloads details at once or hands a BillingStateListener to the client.
 * loadPurchaseDetails queries every product, runs the purchases of each one through
 * handlePurchases, and publishes a single SubState. After each purchase flow started by buy, the
 * client's listener handles the returned purchases and then runs the same full reload.
 * stateCallback and messageCallback are lateinit and called without checks, so both must be set
 * before startConnection, buy or any listener can fire; specificSubscriptionCallback is optional.
 */
package com.dallefen.haiker.shop

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.dallefen.haiker.R
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.PurchaseInfo
import logging.Logger
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * cryptoPreferences receives the order id and purchase time of each purchase that passes signature
 * verification, before that purchase is acknowledged.
 */
class ShopHelper(private val context: Context,
        private val cryptoPreferences: CryptoPreferences
) {
    private val TAG = "ShopHelper"

    /**
     * The billing library calls this after a flow started by buy ends. Launching in GlobalScope
     * lets it use suspend calls, but the coroutine is not tied to any lifecycle and keeps running
     * after the caller is gone.
     */
    private val purchasesUpdateListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            GlobalScope.launch {
                // The order matters: Loading is shown first, handlePurchases may show an error or
                // acknowledge the new purchase, and the reload then publishes the final state from
                // fresh queries.
                stateCallback(SubState.Loading)
                handlePurchases(billingResult, purchases)
                loadPurchaseDetails()
            }
        }

    /**
     * Pending purchases are enabled for one-time products, so a pending purchase can reach
     * handlePurchases in a state other than PURCHASED, and there it yields null.
     */
    private val billingClient =
        BillingClient.newBuilder(context).setListener(purchasesUpdateListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    /**
     * Called from coroutines on Dispatchers.Default or Dispatchers.IO, never on the main thread,
     * so a receiver that touches views must switch threads itself.
     */
    lateinit var stateCallback: (SubState) -> Unit
    /**
     * Receives localized error text built by showErrorMessage.
     */
    lateinit var messageCallback: (String) -> Unit
        
    /**
     * Only invoked after an isInitialized check, so leaving it unset is allowed.
     */
    lateinit var specificSubscriptionCallback: (Boolean) -> Unit



    /**
     * A failure is logged and not rethrown, so callers can call this during teardown without a try
     * block.
     */
    fun endConnection() {
        try {
            billingClient.endConnection()
        } catch (exception: Exception) {
            Logger.error("Failed to end billing connection", exception)
        }
    }

    /**
     * When the client is already ready, reconnecting is skipped and details are reloaded.
     * Otherwise what happens after the connection result is left to BillingStateListener, which
     * receives this helper.
     */
    fun startConnection() {
        if (billingClient.isReady) {
            Logger.debug(TAG, "Billing client is already connected")
            loadPurchaseDetails()
        } else {
            stateCallback(SubState.Loading)
            billingClient.startConnection(BillingStateListener(this))
        }
    }

    /**
     * Uses the suspend acknowledgePurchase extension, so it must run in a coroutine. The result is
     * returned unchecked, and the caller decides what a failure means.
     */
    private suspend fun ackPurchase(purchaseToken: String): BillingResult {
        Logger.debug(TAG, "Acknowledging purchase")
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken)
                .build()
        return billingClient.acknowledgePurchase(acknowledgePurchaseParams)
    }

    /**
     * The result of launchBillingFlow only tells whether the purchase screen opened. The purchase
     * outcome arrives later through purchasesUpdateListener. Subscriptions take an offer token
     * from their subscriptionOfferDetails, while in-app products leave it null.
     */
    fun buy(activity: FragmentActivity, productDetails: ProductDetails, offerToken: String? = null) {
    // Create ProductDetailsParams
    val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        .setProductDetails(productDetails)
    
    // Add offer token if provided
    if (offerToken != null) {
        productDetailsParamsBuilder.setOfferToken(offerToken)
    }
    
    // Build the purchase flow params
    val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(productDetailsParamsBuilder.build()))
    
    // Launch the purchase flow
    val billingResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build())
    
    // Handle result
    if (!BillingResultChecks.isSuccessful(billingResult)) {
        // USER_CANCELED maps to no message in showErrorMessage, so cancelling shows nothing.
        showErrorMessage(billingResult.responseCode)
    }
}

    /**
     * Returns true only for an owned pro_year_v2 purchase when either the product's offered base
     * plans include p1y-v2 or the purchase JSON contains that text. Example: offers with base plan
     * ids p1m and p1y-v2 return true on the second loop pass.
     */
    internal fun checkForProYearV2WithP1yBasePlan(proYearV2Details: PurchaseDetails): Boolean {
    if (!proYearV2Details.hasPurchase) return false
    
    // Only the first purchase in the query result is inspected. Any others are ignored.
    val purchase = proYearV2Details.purchase.purchasesList.firstOrNull() ?: return false
    
    if (!purchase.products.contains("app.tracklia.pro_year_v2")) return false
    
    try {
        // First check the sku details to see if this is the p1y-v2 base plan
        val sku = proYearV2Details.sku
        // These offers come from the product details, not from the purchase, and may be null.
        val offerDetails = sku.subscriptionOfferDetails
        
        if (offerDetails != null) {
            for (offer in offerDetails) {
                val basePlanId = offer.basePlanId
                Logger.debug(TAG, "Checking subscription offer with base plan ID: $basePlanId")
                if (basePlanId == "p1y-v2") {
                    Logger.debug(TAG, "Found PRO_YEAR_V2 subscription with p1y-v2 base plan")
                    return true
                }
            }
        }
        
        // If we couldn't determine from the SKU, we'll check the purchase data
        val originalJson = purchase.originalJson
        Logger.debug(TAG, "Checking purchase data for base plan: $originalJson")
        
        // Check if the original JSON contains base plan information
        if (originalJson.contains("\"basePlanId\":\"p1y-v2\"") || 
            originalJson.contains("p1y-v2")) {
            
            Logger.debug(TAG, "Found PRO_YEAR_V2 subscription with p1y-v2 base plan in purchase data")
            return true
        }
        
    } catch (e: Exception) {
        // Any exception while reading details or JSON is logged and ends in false.
        Logger.error("Error checking base plan ID", e)
    }
    
    return false
}

    /**
     * Queries details for one product id and picks the entry with that exact id. On success it
     * also queries owned purchases for the whole product type, not just this id, so every SUBS
     * result carries all owned subscriptions. Returns null when the query fails or the product is
     * missing.
     */
    internal suspend fun getPurchaseDetails(
        productId: String, productType: String
    ): PurchaseDetails? {
        Logger.debug(TAG, "Loading SKUs")
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                .setProductType(productType).build()
        )
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val productDetailsResult = billingClient.queryProductDetails(queryProductDetailsParams)
        printBillingDebug(productDetailsResult.billingResult)
        // productDetailsList may be null, and then sku is null as well.
        val sku = productDetailsResult.productDetailsList?.firstOrNull { it.productId == productId }
        if (BillingResultChecks.isSuccessful(productDetailsResult.billingResult) && sku != null) {
            Logger.debug(TAG, "Loading purchase history")
            val queryPurchaseHistoryParams =
                QueryPurchasesParams.newBuilder().setProductType(productType)
                    .build()

            val purchasesResult = billingClient.queryPurchasesAsync(queryPurchaseHistoryParams)
            printBillingDebug(purchasesResult.billingResult)
            return PurchaseDetails(purchasesResult, sku)
        } else {
            Logger.debug(TAG, "Failed to load SKUs")
            return null
        }
    }


    
    /**
     * Handles at most one purchase from the list and returns its order id, or "-" when there is no
     * order id, once it is PURCHASED, signature-verified and acknowledged. Otherwise it returns
     * null. Matching is by exact product id, in the fixed precedence below. Example: a list with
     * pro_year_v2 and pro_month handles only pro_month.
     */
    internal suspend fun handlePurchases(
        billingResult: BillingResult, purchases: List<Purchase>?
    ): String? {
        Logger.debug(TAG, "Handling purchases")
        printBillingDebug(billingResult)
        // This also covers results from the purchases listener, such as USER_CANCELED, which
        // return null without a visible message.
        if (!BillingResultChecks.isSuccessful(billingResult)) {
            showErrorMessage(billingResult.responseCode)
            return null
        }

        // Extract all purchases for all Sku entries
        val proMonthPurchase = purchases?.firstOrNull { it.products.contains("app.tracklia.pro_month") }
        val proYearPurchase = purchases?.firstOrNull { it.products.contains("app.tracklia.pro_year") }
        val proMonthV2Purchase = purchases?.firstOrNull { it.products.contains("app.tracklia.pro_month_v2") }
        val proYearV2Purchase = purchases?.firstOrNull { it.products.contains("app.tracklia.pro_year_v2") }
        val proLifetimePurchase = purchases?.firstOrNull { it.products.contains("app.tracklia.pro") }

        // Select the first non-null purchase in order of precedence
        val purchase = when {
            proMonthPurchase != null -> {
                Logger.debug(TAG, "Purchase: $proMonthPurchase")
                proMonthPurchase
            }
            proYearPurchase != null -> {
                Logger.debug(TAG, "Purchase: $proYearPurchase")
                proYearPurchase
            }
            proMonthV2Purchase != null -> {
                Logger.debug(TAG, "Purchase: $proMonthV2Purchase")
                proMonthV2Purchase
            }
            proYearV2Purchase != null -> {
                Logger.debug(TAG, "Purchase: $proYearV2Purchase")
                proYearV2Purchase
            }
            proLifetimePurchase != null -> {
                Logger.debug(TAG, "Purchase: $proLifetimePurchase")
                proLifetimePurchase
            }
            else -> {
                Logger.debug(TAG, "Purchase not found")
                null
            }
        } ?: return null

        // The labelled run lets verification failures exit with return@handling null. The elvis
        // below turns that into a log entry and null. Plain return null statements inside leave
        // the function directly and skip that log.
        return run handling@{
            // Pending or unspecified purchases are neither verified, stored nor acknowledged.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val originalJson = purchase.originalJson
            val signature = purchase.signature
            // Verify the purchase signature locally with the app's public key
            if (!TextUtils.isEmpty(originalJson) && !TextUtils.isEmpty("YOUR_BASE64_ENCODED_PUBLIC_KEY") && !TextUtils.isEmpty(
                    signature
                )
            ) {
                val key: PublicKey
                try {
                    // The key is read as a Base64 X.509 RSA public key. Unlike the later steps,
                    // failures here throw, wrapped as RuntimeException or
                    // IllegalArgumentException, and leave the launching coroutine instead of
                    // returning null.
                    val encodedPublicKey: ByteArray =
                        Base64.decode("YOUR_BASE64_ENCODED_PUBLIC_KEY", Base64.DEFAULT)
                    val kf = KeyFactory.getInstance("RSA")
                    key = kf.generatePublic(X509EncodedKeySpec(encodedPublicKey))
                } catch (e: NoSuchAlgorithmException) {
                    throw RuntimeException(e)
                } catch (e: InvalidKeySpecException) {
                    Log.e("f", "Invalid key specification.")
                    throw IllegalArgumentException(e)
                }

                val signatureBytes: ByteArray
                try {
                    // A malformed signature is treated as a failed purchase, not as an error.
                    signatureBytes = Base64.decode(signature, Base64.DEFAULT)
                } catch (e: IllegalArgumentException) {
                    Log.e("f", "Base64 decoding failed.")
                    return@handling null
                }

                try {
                    // Checks the signature as SHA1withRSA over the UTF-8 bytes of the exact
                    // original JSON. Any change to that string fails verification.
                    val sig: Signature = Signature.getInstance("SHA1withRSA")
                    sig.initVerify(key)
                    sig.update(originalJson.toByteArray())
                    if (!sig.verify(signatureBytes)) {
                        Log.e("f", "Signature verification failed.")
                        return@handling null
                    }
                } catch (e: NoSuchAlgorithmException) {
                    Log.e("f", "NoSuchAlgorithmException.")
                    return@handling null
                } catch (e: InvalidKeyException) {
                    Log.e("f", "Invalid key specification.")
                    return@handling null
                } catch (e: SignatureException) {
                    Log.e("f", "Signature exception.")
                    return@handling null
                }

                // The details are stored before acknowledgement, so a purchase whose
                // acknowledgement fails below is still recorded.
                val time = purchase.purchaseTime
                val orderId = purchase.orderId
                cryptoPreferences.setPurchaseDetails(
                    PurchaseInfo(orderId, time)
                )
                // Both branches yield a non-null value, "-" when orderId is null, so a purchase
                // without an order id still counts as handled.
                if (purchase.isAcknowledged) {
                    Logger.debug(TAG, "Purchase is already acknowledged")
                    purchase.orderId ?: "-"
                } else {
                    // Despite its name, this holds the BillingResult returned by the
                    // acknowledgement.
                    val acknowledgePurchaseResponseListener =
                        ackPurchase(purchase.purchaseToken)
                    if (!BillingResultChecks.isSuccessful(
                            acknowledgePurchaseResponseListener
                        )
                    ) {
                        showErrorMessage(acknowledgePurchaseResponseListener.responseCode)
                        // Leaves handlePurchases directly with null after showing the error,
                        // bypassing the failure log below.
                        return null
                    }
                    purchase.orderId ?: "-"
                }
            } else {
                Log.e("f", "Purchase verification failed: missing data.")
                null
            }
            } else {
                null
            }
        } ?: run {
            Logger.debug(TAG, "Failed to handle purchase")
            return null
        }
    }


    internal fun printBillingDebug(billingResult: BillingResult) {
        Logger.debug(TAG, "Billing connection result - ${billingResult.responseCode} - ${billingResult.debugMessage}")
    }

    /**
     * Maps a billing response code to a localized message sent through messageCallback.
     * USER_CANCELED and OK evaluate to an empty string that is discarded, so nothing is shown.
     * Unlisted codes show the s_something_happened text followed by the code, for example -1 for
     * SERVICE_DISCONNECTED.
     */
    internal fun showErrorMessage(responseCode: Int) {
        when (responseCode) {

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.NETWORK_ERROR -> messageCallback.invoke(context.getString(
                            R.string.s_no_internet))

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> messageCallback.invoke(context.getString(
                            R.string.s_billing_unavailable))

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> messageCallback.invoke(context.getString(
                            R.string.s_product_unavailable))

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> messageCallback.invoke(context.getString(
                            R.string.s_developer_errror))

            BillingClient.BillingResponseCode.ERROR -> messageCallback.invoke(context.getString(
                            R.string.s_error))

            BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.OK -> ""

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> messageCallback.invoke(context.getString(
                            R.string.s_already_owned))

            else -> messageCallback.invoke(
                " ${context.getString(R.string.s_something_happened)}  $responseCode"
            )
        }
    }

    /**
     * Runs five product queries one after another, then publishes exactly one final state:
     * CantConnect if any query fails, NotPurchased if no product reports a purchase, Purchased if
     * at least one purchase is handled, and CantConnect otherwise.
     */
    fun loadPurchaseDetails() {
        Logger.debug(TAG, "Loading purchase details...")
        GlobalScope.launch {
            stateCallback(SubState.Loading)
            // The work runs on the IO dispatcher. return@withContext ends the whole load after a
            // state has been published.
            withContext(Dispatchers.IO) {
                // Fetch SKU details
                val inAppProductPurchase =
                    getPurchaseDetails("app.tracklia.pro", BillingClient.ProductType.INAPP)
                val proMonthPurchase =
                    getPurchaseDetails("app.tracklia.pro_month", BillingClient.ProductType.SUBS)
                val proYearPurchase =
                    getPurchaseDetails("app.tracklia.pro_year", BillingClient.ProductType.SUBS)
                val proMonthPurchaseV2 =
                    getPurchaseDetails("app.tracklia.pro_month_v2", BillingClient.ProductType.SUBS)
                val proYearPurchaseV2 =
                    getPurchaseDetails("app.tracklia.pro_year_v2", BillingClient.ProductType.SUBS)

                // A single failed product query fails the whole load, even if the other products
                // loaded.
                if (inAppProductPurchase == null || proMonthPurchase == null || proYearPurchase == null || proMonthPurchaseV2 == null || proYearPurchaseV2 == null) {
                    Logger.debug(TAG, "Failed to load SKUs")
                    stateCallback(SubState.CantConnect)
                    return@withContext
                }

                // Check if there are any purchases
                if (!inAppProductPurchase.hasPurchase && !proMonthPurchase.hasPurchase && !proYearPurchase.hasPurchase
                    && !proMonthPurchaseV2.hasPurchase && !proYearPurchaseV2.hasPurchase) {
                    Logger.debug(TAG, "No purchases found")
                    // Only the v2 subscriptions and the in-app product are passed on to be
                    // offered. The older pro_month and pro_year details are not.
                    stateCallback(SubState.NotPurchased(proMonthPurchaseV2.sku, proYearPurchaseV2.sku, inAppProductPurchase.sku))
                    return@withContext
                }

                // Process purchases for each product
                val inAppProductPurchaseMethod = if (inAppProductPurchase.hasPurchase) {
                    Logger.debug(TAG, "InApp purchase found. Trying to handle it...")
                    handlePurchases(
                        inAppProductPurchase.purchase.billingResult,
                        inAppProductPurchase.purchase.purchasesList
                    )
                } else null

                // Each subscription query holds every owned subscription, and handlePurchases
                // applies the same precedence to each list, so several of these results can come
                // from the same purchase.
                val proMonthPurchaseMethod = if (proMonthPurchase.hasPurchase) {
                    Logger.debug(TAG, "Subs purchase found. Trying to handle it...")
                    handlePurchases(
                        proMonthPurchase.purchase.billingResult, proMonthPurchase.purchase.purchasesList
                    )
                } else null

                val proYearPurchaseMethod = if (proYearPurchase.hasPurchase) {
                    Logger.debug(TAG, "Yearly subs purchase found. Trying to handle it...")
                    handlePurchases(
                        proYearPurchase.purchase.billingResult, proYearPurchase.purchase.purchasesList
                    )
                } else null

                val proMonthPurchaseMethodV2 = if (proMonthPurchaseV2.hasPurchase) {
                    handlePurchases(
                        proMonthPurchaseV2.purchase.billingResult, proMonthPurchaseV2.purchase.purchasesList
                    )
                }
                else null

                val proYearPurchaseMethodV2 = if (proYearPurchaseV2.hasPurchase) {
                    handlePurchases(
                        proYearPurchaseV2.purchase.billingResult, proYearPurchaseV2.purchase.purchasesList
                    )
                } else null


                // Process results of handling purchases
                if (inAppProductPurchaseMethod != null || proMonthPurchaseMethod != null
                    || proYearPurchaseMethod != null || proMonthPurchaseMethodV2 != null ||
                    proYearPurchaseMethodV2 != null
                ) {
                    // Evaluated only on the Purchased path, and passed on before stateCallback is
                    // called.
                    val hasSpecificSubscription = checkForProYearV2WithP1yBasePlan(proYearPurchaseV2)
                    if (::specificSubscriptionCallback.isInitialized) {
                        specificSubscriptionCallback.invoke(hasSpecificSubscription)
                    }
                    stateCallback(
                        SubState.Purchased(
                            inAppProductPurchaseMethod,
                            proMonthPurchaseMethod,
                            proYearPurchaseMethod,
                            proMonthPurchaseMethodV2,
                            proYearPurchaseMethodV2,
                            inAppProductPurchase.sku,
                            proMonthPurchase.sku,
                            proYearPurchase.sku,
                            proMonthPurchaseV2.sku,
                            proYearPurchaseV2.sku,
                        )
                    )
                } else {
                    // Reached when purchases exist but none were handled, for example pending
                    // purchases, failed signatures or failed acknowledgements.
                    Logger.debug(TAG, "Purchased found, but not handled. Something is wrong.")
                    stateCallback(SubState.CantConnect)
                }
            }
        }
    }
}
