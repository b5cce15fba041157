/*
 * Opens SettingsActivity from the drawer of a started MainActivity and checks that settings are
 * stored in Preferences and take effect. The tests cover the crosshair switch, distance units, GPS
 * interval, the consent form, clearing the online map cache and how long online tiles are cached.
 * open() first writes a 2048-byte tile into mapsCache/osm, so the cache dialog has a folder to
 * list and delete. row() lays the list out at a fixed size before searching its children by title.
 * choose() picks a position in the list dialog a row opens.
 */
package com.dallefen.haiker.view

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.mapcache.MapCacheTime
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dallefen.haiker.view.ScreenHost.pick
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Settings as the drawer opens them, on the app's module. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val preferences = GlobalContext.get().get<Preferences>()
    /**
     * The osm provider's cache folder; the last test's CachedTileProvider("osm", ...) reads and
     * writes tiles here.
     */
    private val cache = File(context.cacheDir, "mapsCache/osm")
    private lateinit var settings: SettingsActivity
    private lateinit var list: RecyclerView

    @Before
    fun open() {
        File(cache.apply { mkdirs() }, "1.png").writeBytes(ByteArray(2048))
        val main = ScreenHost.start()
        main.pick(R.id.navigation_settings)
        // The settings screen is built from the intent MainActivity started, so it gets that
        // intent's extras.
        settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        list = settings.findViewById(R.id.settingsList)
    }

    /** The row titled [title], with every row laid out. */
    private fun row(title: Int): View {
        ScreenHost.idle()
        // A 60000-pixel height lets the RecyclerView bind every row at once; a screen-sized height
        // could leave lower rows unbound, and first() would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 60000)
        return (0 until list.childCount).map(list::getChildAt)
            .first { it.findViewById<TextView>(R.id.settingTitle).text == context.getString(title) }
    }

    private fun choose(title: Int, position: Int) {
        row(title).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, position, 0)
    }

    @Test
    fun eachChangeIsStoredAndApplied() {
        row(R.string.show_crosshair).performClick()
        assertTrue(preferences.showCrosshair)

        choose(R.string.settings_distance_unit, DistanceUnitSystem.ImperialFt.ordinal)
        assertEquals(DistanceUnitSystem.ImperialFt, preferences.distanceUnitSystem)
        assertEquals(DistanceUnitSystem.ImperialFt.description, row(R.string.settings_distance_unit).findViewById<TextView>(R.id.settingSummary).text)

        choose(R.string.settings_gps_refresh_interval, 4)
        // Position 4 of the interval list is expected to be 5 seconds, stored as 5.0.
        assertEquals(5.0, preferences.gpsRefreshInterval, 0.0)
        // The new interval must also reach the location request shared through ContextHolder, as
        // 5000 ms.
        assertEquals(5000L, GlobalContext.get().get<ContextHolder>().locationRequest.interval)
    }

    @Test
    fun theConsentFormShowsOnTheSettingsScreen() {
        row(R.string.manage_consent).performClick()
        ScreenHost.idle()
        // The consent choice opens as a sheet fragment tagged SheetSelection:TAG, and its child at
        // index 1 is tapped.
        val sheet = settings.supportFragmentManager.findFragmentByTag("SheetSelection:TAG")!!.requireView() as ViewGroup
        ScreenHost.tap(sheet.getChildAt(1))
        val form = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals("Allow personalised ads?", form.findViewById<TextView>(android.R.id.message).text)
        // Walks the form's context wrappers down to the first Activity, which must be the settings
        // screen and not MainActivity.
        assertSame(settings, generateSequence(form.context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity })
    }

    @Test
    fun mapCacheListsFoldersAndClearsThem() {
        row(R.string.settings_online_map_cache).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        val folders = dialog.findViewById<RecyclerView>(R.id.delete)
        // Measured and laid out by hand so that its first folder row exists as a child.
        folders.measure(0, 0)
        folders.layout(0, 0, 1000, 1000)
        assertEquals("osm", folders.getChildAt(0).findViewById<TextView>(R.id.folderName).text)

        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { !cache.exists() }
        assertFalse(File(cache, "1.png").exists())
    }

    @Test
    fun onlineTilesStayInTheMapCacheForTheChosenTime() {
        val server = File(context.filesDir, "server/3/1").apply { mkdirs() }
        File(server, "2.png").writeBytes(byteArrayOf(1))
        // getTile(1, 2, 3) asks for x 1, y 2 at zoom 3, so the first call fetches byte 1 and
        // caches it under mapsCache/osm/3/1/2.
        val tile = { CachedTileProvider("osm", "file://${context.filesDir}/server/{z}/{x}/{y}.png", 17).getTile(1, 2, 3)!!.data!!.single() }
        assertEquals(1.toByte(), tile())
        File(server, "2.png").writeBytes(byteArrayOf(2))
        // The server file now holds byte 2, and the cached copy is backdated by two days.
        File(cache, "3/1/2").setLastModified(System.currentTimeMillis() - 2 * 86_400_000L)
        // Two days old is still fresh for the default week, not for a day.
        assertEquals(1.toByte(), tile())
        choose(R.string.settings_online_map_cache_ttl, MapCacheTime.Day.ordinal)
        // With a one-day lifetime, the two-day-old copy is stale, so the provider fetches again
        // and returns byte 2.
        assertEquals(2.toByte(), tile())
    }
}
