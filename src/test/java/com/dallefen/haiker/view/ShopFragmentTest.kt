package com.dallefen.haiker.view

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.shop.ShopHelper
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.vm.ImportViewModel
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    @Test
    fun theShopShowsTheStoreProductsAndPrices() {
        val cryptoPreferences = CryptoPreferences(context, Gson())
        stopKoin()
        startKoin {
            modules(module {
                single { ShopHelper(context, cryptoPreferences) }
                viewModel { ImportViewModel(get(), cryptoPreferences, Preferences(context)) }
            })
        }
        val view = ScreenHost.show(ShopFragment.newInstance()).requireView()
        ScreenHost.waitFor { view.findViewById<View>(R.id.shopContent).visibility == View.VISIBLE }
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("€23.99 / yr", text(R.id.monthlyCharge))
        assertEquals("(€2.00 / month)", text(R.id.monthlyPrice))
        assertEquals("€3.49 / month", text(R.id.yearlyCharge))
        assertEquals("€39.99", text(R.id.totalPrice))
    }
}
