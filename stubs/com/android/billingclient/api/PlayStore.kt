/*
 * Stands in for the Play Store's side of billing: the products the app's store listing offers, with
 * their prices, and the purchases of the signed-in account. The account holds none; only an Account
 * provider registered under META-INF/services (which only the tests ship) adds any.
 */
package com.android.billingclient.api

import java.text.NumberFormat
import java.util.Currency
import java.util.ServiceLoader

object PlayStore {

    /** The purchases a store account holds, of one product type. */
    interface Account {
        fun purchases(productType: String): List<Purchase>
    }

    private class Listing(val productType: String, val priceMicros: Long, val billingPeriod: String? = null)

    private const val CURRENCY = "EUR"

    private val listings = mapOf(
        "app.tracklia.pro" to Listing(BillingClient.ProductType.INAPP, 39_990_000),
        "app.tracklia.pro_month" to Listing(BillingClient.ProductType.SUBS, 2_990_000, "P1M"),
        "app.tracklia.pro_year" to Listing(BillingClient.ProductType.SUBS, 19_990_000, "P1Y"),
        "app.tracklia.pro_month_v2" to Listing(BillingClient.ProductType.SUBS, 3_490_000, "P1M"),
        "app.tracklia.pro_year_v2" to Listing(BillingClient.ProductType.SUBS, 23_990_000, "P1Y"),
    )

    private val accounts get() = ServiceLoader.load(Account::class.java, Account::class.java.classLoader).toList()

    internal fun product(productId: String, productType: String): ProductDetails? {
        val listing = listings[productId]?.takeIf { it.productType == productType } ?: return null
        val price = format(listing.priceMicros)
        return if (listing.billingPeriod == null) {
            ProductDetails(productId, productType, ProductDetails.OneTimePurchaseOfferDetails(price, listing.priceMicros, CURRENCY), null)
        } else {
            val phase = ProductDetails.PricingPhase(price, listing.priceMicros, CURRENCY, listing.billingPeriod)
            val offer = ProductDetails.SubscriptionOfferDetails(listing.billingPeriod.lowercase(), "$productId:${listing.billingPeriod}", ProductDetails.PricingPhases(listOf(phase)))
            ProductDetails(productId, productType, null, listOf(offer))
        }
    }

    internal fun purchases(productType: String) = accounts.flatMap { it.purchases(productType) }

    internal fun acknowledge(purchaseToken: String) =
        listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS).flatMap(::purchases).any { it.purchaseToken == purchaseToken }

    private fun format(micros: Long): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(CURRENCY) }.format(micros / 1_000_000.0)
}
