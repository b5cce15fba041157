package com.dallefen.haiker.util

import android.content.Context
import com.google.gson.Gson

/** A purchase as the shop stores it after checking its signature. */
data class PurchaseInfo(val orderId: String?, val time: Long)

/**
 * The Pro state and the last checked purchase. Pro is off until the shop, after its purchase
 * check, turns it on.
 */
class CryptoPreferences(context: Context, private val gson: Gson) {
    private val prefs = context.getSharedPreferences("purchases", Context.MODE_PRIVATE)

    fun isPro(): Boolean = prefs.getBoolean("pro", false)

    fun setPro(pro: Boolean) = prefs.edit().putBoolean("pro", pro).apply()

    fun setPurchaseDetails(info: PurchaseInfo) = prefs.edit().putString("purchase", gson.toJson(info)).apply()
}
