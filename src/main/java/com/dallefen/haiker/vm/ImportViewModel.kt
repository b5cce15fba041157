/*
 * Exposes subscription state and shop events to the UI. In init it registers three
 * SubscriptionObserver instances, kinds 0 to 2, with ShopHelper as the state, message and
 * specific-subscription callbacks, and then starts the connection. The observers write back into
 * state, messages and the preferences.
 */
package com.dallefen.haiker.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import androidx.lifecycle.ViewModel
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.util.CryptoPreferences
import events.EventChannel

class ImportViewModel(
	private val shopHelper: ShopHelper,
	val cryptoPreferences: CryptoPreferences,
	val preferences: Preferences
) : ViewModel() {

	val TAG = ImportViewModel::class.java.simpleName
	val subscriptionsUrl = "https://play.google.com/store/account/subscriptions"

	val state = MutableLiveData<SubState>()
	val messages = EventChannel<ShopEvent>()

	init {
		shopHelper.stateCallback = SubscriptionObserver(this, 0)
		shopHelper.messageCallback = SubscriptionObserver(this, 1)
		shopHelper.specificSubscriptionCallback = SubscriptionObserver(this, 2)
		shopHelper.startConnection()
	}

	/** Buys [product] through the shop helper this view model connected. */
	fun buy(activity: FragmentActivity, product: ProductDetails) = shopHelper.buy(activity, product)
}
