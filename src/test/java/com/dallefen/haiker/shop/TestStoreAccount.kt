package com.dallefen.haiker.shop

import com.android.billingclient.api.PlayStore
import com.android.billingclient.api.Purchase

/** A store account for tests: it holds the purchases a test gives it. */
class TestStoreAccount : PlayStore.Account {
    override fun purchases(productType: String) = owned.filter { it.first == productType }.map { it.second }

    companion object {
        val owned = mutableListOf<Pair<String, Purchase>>()
    }
}
