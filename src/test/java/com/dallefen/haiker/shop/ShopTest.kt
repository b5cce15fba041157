/*
 * Exercises the shop's purchase handling with a test store account and with objects taken from the
 * Koin container. Whatever sits in TestStoreAccount.owned is what the store reports; the list is
 * shared across tests and emptied after each one. openShop resolves ImportViewModel and records
 * every state it emits. waitFor pumps the main looper until a condition holds or about 30 seconds
 * pass.
 */
package com.dallefen.haiker.shop

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.ShopEventPurchase
import com.dallefen.haiker.vm.SubscriptionObserver
import java.security.spec.InvalidKeySpecException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private val cryptoPreferences = GlobalContext.get().get<CryptoPreferences>()
    private val preferences = GlobalContext.get().get<Preferences>()
    private val states = mutableListOf<SubState>()

    @After
    fun emptyAccount() = TestStoreAccount.owned.clear()

    private fun openShop() =
        GlobalContext.get().get<ImportViewModel>().also { vm -> vm.state.observeForever { states += it } }

    private fun waitFor(condition: () -> Boolean) {
        // 1200 rounds of 25 ms come to about 30 seconds. On timeout, the recorded states go into
        // the failure message.
        repeat(1200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("Timed out; states: $states")
    }

    /**
     * All four views of Pro status must stay false.
     */
    private fun assertGatesClosed() {
        val purchases = GlobalContext.get().get<PurchaseViewModel>()
        assertFalse(purchases.billing.isPro())
        assertFalse(purchases.proState.isPro)
        assertFalse(purchases.subscriptionData.isPro)
        assertFalse(purchases.purchaseRepository.isPro())
    }

    @Test
    fun paidPurchaseIsStoppedByTheSignatureCheck() {
        // A paid in-app purchase is put in the account before the shop opens.
        TestStoreAccount.owned += BillingClient.ProductType.INAPP to Purchase(
            """{"orderId":"GPA.1234","productId":"app.tracklia.pro","purchaseTime":1700000000000,"purchaseToken":"token-1","purchaseState":0}""",
            "c2lnbmF0dXJl"
        )
        val errors = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Errors thrown on threads other than the test thread reach only this handler, so it
        // collects them. The previous handler is restored in finally so that later tests get it
        // back.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> errors += error }
        try {
            openShop()
            waitFor { errors.isNotEmpty() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        val error = errors.single()
        assertTrue(error is IllegalArgumentException)
        // The placeholder key is no RSA key: the check throws before any purchase is stored
        assertTrue(error.cause is InvalidKeySpecException)
        // The error must come from handlePurchases itself, and no Purchased state may have been
        // emitted.
        assertTrue(error.stackTrace.first().methodName.startsWith("handlePurchases"))
        assertFalse(states.any { it is SubState.Purchased })
        assertGatesClosed()
    }

    @Test
    fun specificPlanMessageIsOfferedAtMostTwice() {
        val vm = openShop()
        val observer = SubscriptionObserver(vm, 2)
        // The message is offered three times, yet the stored count stops at 2 and the purchase
        // event is still the latest message.
        repeat(3) { observer(true) }
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(ShopEventPurchase.INSTANCE, vm.messages.value)
        assertEquals(2, preferences.proYearV2P1yMessageShownCount)
    }
}
