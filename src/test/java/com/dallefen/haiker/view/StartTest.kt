/*
 * Checks how the app starts: the App's Koin graph, its licence check, and MainActivity's screens,
 * drawer, back handling, promo, volume keys and in-app update. Each test launches MainActivity
 * through ScreenHost.launch, which stops earlier instances so they no longer take shared requests.
 * Preferences are set on an instance built on the App before the screen reads them: before start()
 * for the promo, and before the key press for volume zoom.
 */
package com.dallefen.haiker.view

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import com.dallefen.haiker.App
import com.dallefen.haiker.R
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.search.SearchEngine
import com.dallefen.haiker.util.InAppUpdateManager
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.MergeTracksVM
import com.dallefen.haiker.vm.ImportViewModel
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.MyMapsViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start as the manifest makes it: the App's Koin module, the licence check, MainActivity on the default map. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val preferences = Preferences(app)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() = ScreenHost.launch()

    private val MainActivity.shown get() = supportFragmentManager.findFragmentById(R.id.container)
    private val MainActivity.drawer get() = findViewById<DrawerLayout>(R.id.drawer)

    /**
     * Picks a drawer item without returning the shown screen, unlike ScreenHost.pick.
     */
    private fun MainActivity.pick(item: Int) {
        findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(item, 0)
        idle()
    }

    @Test
    fun theAppStartsKoinWithEveryViewModelAndKeepsTheLicenceCheck() {
        val koin = GlobalContext.get()
        // koin.get fails on a class with no definition, so this list checks that the module
        // provides every view model and service named here.
        listOf(PurchaseViewModel::class, MapViewModel::class, MyMapsViewModel::class, MapFiguresVM::class,
            MergeTracksVM::class, MapFigureImportViewModel::class, ImportViewModel::class, BackupViewModel::class,
            OfflineMapManager::class, SearchEngine::class, FirebaseAnalytics::class,
        ).forEach { assertTrue(it.isInstance(koin.get<Any>(it))) }
        // The licence server refuses: the App asks for the security breach screen and logs it.
        val breach = shadowOf(app).nextStartedActivity
        assertEquals(SecurityBreachActivity::class.java.name, breach.component?.className)
        // The last logged analytics event's first entry is expected to be security_breach.
        assertEquals("security_breach", FirebaseAnalytics.getInstance(app).events.last()[0])
    }

    @Test
    fun mainActivityOpensTheDefaultMapAndTheDrawerTheOtherScreens() {
        val activity = start()
        assertTrue(activity.shown is MapFragment)
        // On a fresh database the default map has id 1 and is named My Map.
        assertEquals(1, preferences.lastOpenedMapId)
        assertEquals("My Map", runBlocking(Dispatchers.IO) { GlobalContext.get().get<AppDatabase>().figuresDao().getMyMapById(1).name })

        activity.pick(R.id.navigation_maps)
        assertTrue(activity.shown is MyMapsFragment)
        activity.pick(R.id.navigation_backup)
        assertTrue(activity.shown is BackupFragment)
        activity.pick(R.id.navigation_shop)
        assertTrue(activity.shown is ShopFragment)
        activity.pick(R.id.navigation_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // One back press from the shop returns straight to the map, not to the backup screen
        // picked before it.
        activity.onBackPressed()
        idle()
        assertTrue(activity.shown is MapFragment)

        // Back on the map asks for confirmation and only finishes the activity once the positive
        // button is pressed.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(activity.isFinishing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theDrawerIsLockedUnlessAMapIsShown() {
        val activity = start()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawer.getDrawerLockMode(GravityStart))
        activity.pick(R.id.navigation_backup)
        // Any screen other than the map locks the drawer closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawer.getDrawerLockMode(GravityStart))
        // Opening map 1 from the locked backup screen unlocks the drawer again.
        activity.openMap(1)
        idle()
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawer.getDrawerLockMode(GravityStart))
    }

    @Test
    fun thePromoShowsAtMostEvery36HoursAfterTheIntro() {
        preferences.showcaseIntroCompleted = true
        // 37 hours is past the 36-hour gap, so the promo shows and lastPromoShownTime is reset to
        // now; the 35 hours set below is within the gap, so the promo stays hidden.
        preferences.lastPromoShownTime = System.currentTimeMillis() - 37 * HOUR
        val first = start()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.promoLayout).visibility)
        // Showing the promo stores the current time, which is checked as less than an hour old.
        assertTrue(System.currentTimeMillis() - preferences.lastPromoShownTime < HOUR)
        // Its buy button says so and opens the shop.
        val buy = first.findViewById<android.widget.Button>(R.id.buy)
        assertEquals(first.getString(R.string.upgrade), buy.text.toString())
        buy.performClick()
        idle()
        assertTrue(first.shown is ShopFragment)

        preferences.lastPromoShownTime = System.currentTimeMillis() - 35 * HOUR
        assertEquals(View.GONE, start().findViewById<View>(R.id.promoLayout).visibility)
    }

    @Test
    fun theVolumeKeysZoomTheMapOnlyWhenSet() {
        val activity = start()
        val up = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)
        // Without the setting the key event is not consumed, and false passes it on.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up))
        preferences.volumeButtonsZoom = true
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, up))
    }

    /** The drawer's Update item checks; a downloaded update is offered on a bar whose Restart installs it (the stand-in Play Store, Play's fake update service). */
    @Test
    fun theUpdateItemFindsAnUpdateAndTheBarsRestartInstallsItOnceDownloaded() {
        val activity = start()
        // inAppUpdateManager is private and is read by reflection, so renaming the field breaks
        // this test.
        val updates = MainActivity::class.java.getDeclaredField("inAppUpdateManager").apply { isAccessible = true }.get(activity) as InAppUpdateManager
        // Play's FakeAppUpdateManager is told that an update with version code 2 is available.
        val store = (updates.appUpdateManager as FakeAppUpdateManager).apply { setUpdateAvailable(2) }
        activity.pick(R.id.navigation_update)
        ScreenHost.waitFor { store.isConfirmationDialogVisible }
        store.userAcceptsUpdate()
        store.downloadStarts()
        store.downloadCompletes()
        idle()
        // Finishing the download alone does not install; only the snackbar's Restart action brings
        // up the install screen.
        assertFalse(store.isInstallSplashScreenVisible)
        ScreenHost.tap(activity.findViewById(com.google.android.material.R.id.snackbar_action))
        assertTrue(store.isInstallSplashScreenVisible)
    }

    private companion object {
        /**
         * One hour in milliseconds, used for the promo's time offsets.
         */
        const val HOUR = 3_600_000L
        const val GravityStart = android.view.Gravity.START
    }
}
