/*
 * Checks the shop screen opened from the drawer: the prices it shows from the store's products,
 * and that a buy ends in NotPurchased without making the user Pro. It also checks that a shop
 * request from GlobalSubscriptionHandler is answered by the next MainActivity started and not by
 * the one after.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.shop.GlobalSubscriptionHandler
import com.dallefen.haiker.shop.SubState
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.view.ScreenHost.pick
import com.dallefen.haiker.view.ScreenHost.shown
import com.dallefen.haiker.view.ScreenHost.tap
import com.dallefen.haiker.view.ScreenHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shop as the drawer opens it. */
@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {
    @Test
    fun theShopShowsTheStorePricesAndBuyRunsTheStoresPurchaseFlow() {
        val shop = ScreenHost.start().pick(R.id.navigation_shop) as ShopFragment
        val view = shop.requireView()
        waitFor { view.findViewById<View>(R.id.shopContent).isShown }
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("€23.99 / yr", text(R.id.monthlyCharge))
        assertEquals("(€2.00 / month)", text(R.id.monthlyPrice))
        assertEquals("€3.49 / month", text(R.id.yearlyCharge))
        assertEquals("€39.99", text(R.id.totalPrice))

        // The stand-in's purchase flow ends without payment; the shop reloads the products
        val states = mutableListOf<SubState>()
        // observeForever collects states without a lifecycle owner; the clear drops the state
        // replayed on subscribing, so only states after the tap count.
        shop.viewModel.state.observeForever { states += it }
        states.clear()
        tap(view.findViewById(R.id.oneBuy))
        waitFor { states.lastOrNull() is SubState.NotPurchased }
        assertTrue(view.findViewById<View>(R.id.shopContent).isShown)
        assertFalse(GlobalContext.get().get<CryptoPreferences>().isPro())
    }

    @Test
    fun aRequestForTheShopOpensItOnce() {
        GlobalSubscriptionHandler.onPurchase(RuntimeEnvironment.getApplication())
        // The first start uses up the pending request, so the second start shows the map again.
        assertTrue(ScreenHost.start().shown is ShopFragment)
        assertTrue(ScreenHost.start().shown is MapFragment)
    }
}
