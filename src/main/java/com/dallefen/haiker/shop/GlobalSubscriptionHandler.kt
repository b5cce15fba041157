package com.dallefen.haiker.shop

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.CryptoPreferences
import logging.Logger

/**
 * Checks the purchases when the main screen starts, keeps the Pro flag in step with them, and asks
 * the main screen to open the shop: for the yearly plan with the p1y-v2 base plan (while its message
 * has been shown fewer than two times), and when a screen calls onPurchase.
 */
class GlobalSubscriptionHandler(
    private val context: Context,
    private val shopHelper: ShopHelper,
    private val cryptoPreferences: CryptoPreferences,
    private val preferences: Preferences,
) {
    private val TAG = "GlobalSubscriptionHandler"

    init {
        shopHelper.stateCallback = { state ->
            when (state) {
                is SubState.Purchased -> cryptoPreferences.setPro(true)
                is SubState.NotPurchased -> cryptoPreferences.setPro(false)
                else -> Logger.debug(TAG, "Subscription state: $state")
            }
        }
        shopHelper.messageCallback = { message -> Logger.log(TAG, message) }
        shopHelper.specificSubscriptionCallback = { hasPlan ->
            if (hasPlan && preferences.proYearV2P1yMessageShownCount < 2) openShop.postValue(true)
        }
        shopHelper.startConnection()
    }

    /** True when the shop should be opened. */
    fun getEvent(): LiveData<Boolean> = openShop

    companion object {
        internal val openShop = MutableLiveData<Boolean>()

        fun onPurchase(context: Context) = openShop.postValue(true)
    }
}
