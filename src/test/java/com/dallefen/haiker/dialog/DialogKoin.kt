package com.dallefen.haiker.dialog

import android.content.Context
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.vm.PurchaseViewModel
import com.google.gson.Gson
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** The Koin definitions the dialogs inject, as the app registers them (App comes later). */
object DialogKoin {
    fun start(context: Context) {
        stopKoin()
        startKoin {
            androidContext(context)
            modules(module {
                single { Preferences(get()) }
                factory { AppPreferences(get()) }
                single { PhotoManager(get()) }
                viewModel { PurchaseViewModel(get(), CryptoPreferences(get(), Gson()), LicenseChecker()) }
            })
        }
    }
}
