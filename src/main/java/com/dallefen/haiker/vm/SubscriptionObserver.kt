/*
 * Handles the three shop callbacks registered by ImportViewModel, picking the branch by kind: kind
 * 0 is subscription state, kind 1 is a text message, and any other kind is a Boolean plan check.
 */
package com.dallefen.haiker.vm

import android.util.Log
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.tiles.SelectedMapType
import logging.Logger

class SubscriptionObserver(
	private val viewModel: ImportViewModel,
	private val kind: Int
) : Function1<Any?, Unit> {

	override fun invoke(p1: Any?) {
		when (kind) {
			0 -> {
				with(p1 as SubState) {
					// Purchased turns pro on. NotPurchased turns it off and sets the map type to
					// Online. Any other state is only logged. The state is posted afterwards in
					// every case.
					if (this is SubState.Purchased) {
						viewModel.cryptoPreferences.setPro(true)
					} else if (this is SubState.NotPurchased) {
						viewModel.cryptoPreferences.setPro(false)
						viewModel.preferences.setSelectedMapType(SelectedMapType.Online)
					} else {
						Log.d(viewModel.TAG, "Do nothing")
					}
				}
				(viewModel as ImportViewModel).state.postValue(p1)
			}
			1 -> {
				val message = p1 as String
				viewModel.messages.postValue(ShopEventMessage(message))
			}
			else -> {
				val message = p1 as Boolean
				Logger.log(viewModel.TAG, "Checking for PRO_YEAR_V2 with p1y-v2 base plan: $message")
				val preferences = viewModel.preferences
				val messageCount = preferences.proYearV2P1yMessageShownCount
				// Shows the event at most twice. With counts 0 and 1 it fires and the count goes
				// up, and at 2 it stops.
				if (message && messageCount < 2) {
					Logger.log(viewModel.TAG, "User has PRO_YEAR_V2 with p1y-v2 base plan. Message shown $messageCount times, showing again.")
					viewModel.messages.postValue(ShopEventPurchase.INSTANCE)
					preferences.incrementProYearV2P1yMessageCount()
				}
			}
		}
	}
}
