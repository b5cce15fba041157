package com.dallefen.haiker.view

import com.dallefen.haiker.App
import com.dallefen.haiker.search.SearchEngine
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.FigureEditViewModel
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapViewModel2
import com.dallefen.haiker.vm.MyMapsViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start as the manifest makes it: the App's Koin module and the licence check. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun theAppStartsKoinWithEveryViewModelAndKeepsTheLicenceCheck() {
        val koin = GlobalContext.get()
        listOf(PurchaseViewModel::class, MapViewModel2::class, MyMapsViewModel::class, MapFiguresVM::class,
            FigureEditViewModel::class, MapFigureImportViewModel::class, ImportViewModel::class, BackupViewModel::class,
            OfflineMapManager::class, SearchEngine::class, FirebaseAnalytics::class,
        ).forEach { assertTrue(it.isInstance(koin.get<Any>(it))) }
        // The licence server refuses: the App asks for the security breach screen and logs it.
        val breach = shadowOf(app).nextStartedActivity
        assertEquals(SecurityBreachActivity::class.java.name, breach.component?.className)
        assertEquals("security_breach", FirebaseAnalytics.getInstance(app).events.last()[0])
    }
}
