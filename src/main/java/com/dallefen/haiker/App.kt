package com.dallefen.haiker

import android.app.Application
import app.di.lambdas.DefinitionLambda
import app.dialogs.LambdaDispatcher
import com.dallefen.haiker.util.AnalyticsTracker
import com.dallefen.haiker.util.LicenseChecker
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** Starts Koin with the app's module, then checks the licence; a refusal goes to LambdaDispatcher 7. */
class App : Application() {
    val analyticsTracker = lazy { AnalyticsTracker(FirebaseAnalytics.getInstance(this)) }

    override fun onCreate() {
        super.onCreate()
        // One App per process on a device; a host that creates one per test (Robolectric) keeps the last container.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(module { DefinitionLambda(1)(this) })
        }
        get<LicenseChecker>().check(this) { LambdaDispatcher(this, 7)(it) }
    }
}
