/*
 * Answers the billing client's connection events for ShopHelper. A successful setup leads to
 * loading the purchases, while a failed setup or a lost connection reports CantConnect through
 * stateCallback.
 */
package com.dallefen.haiker.shop

import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Loads the purchases once the billing connection is up; reports the shop unreachable otherwise. */
class BillingStateListener(private val shopHelper: ShopHelper) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Logged first, whatever the outcome.
        shopHelper.printBillingDebug(billingResult)
        if (BillingResultChecks.isSuccessful(billingResult)) {
            // Only an OK response code counts as connected.
            shopHelper.loadPurchaseDetails()
        } else {
            shopHelper.stateCallback(SubState.CantConnect)
            shopHelper.showErrorMessage(billingResult.responseCode)
        }
    }

    override fun onBillingServiceDisconnected() {
        shopHelper.stateCallback(SubState.CantConnect)
    }
}
