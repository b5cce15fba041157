/*
 * Drives the map-type bottom sheet and the quick map sheet on a launched map screen. mapScreen
 * launches MainActivity and idles the main looper so the MapFragment is ready. openSheet opens the
 * selector on a page and returns the newest sheet. The RecyclerView tap helper binds a row itself
 * before clicking it, so rows can be tapped without a layout pass. Offline files are written into
 * the offline maps folder before launch, and Pro is turned on through CryptoPreferences where a
 * test needs it. Each choice is checked on the map controller and on Preferences.
 */
package com.dallefen.haiker.view

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.map.OnlineMapEditor
import com.dallefen.haiker.App
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.tiles.CachedTileProvider
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.db.AppDatabase
import com.dallefen.haiker.model.MyMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapManager
import com.google.android.gms.maps.GoogleMap
import com.google.gson.Gson
import maps.MapController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.core.BoundingBox
import org.oscim.layers.tile.vector.VectorTileLayer
import org.oscim.tiling.source.mapfile.MapFileTileSource
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.ByteBuffer

/** The map screen's map-type sheet: online types, offline map files and custom overlays. */
@RunWith(RobolectricTestRunner::class)
class MapTypeSelectionTest {
    /**
     * Cast to App, the application type the app's code works with.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A Preferences over the same application, used to read what the screen stored.
     */
    private val preferences = Preferences(app)

    /**
     * Runs the main-looper tasks that are due now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after launch so the fragment is attached before it is looked up.
     */
    private fun mapScreen() = ScreenHost.launch().let {
        idle()
        it.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
    }

    /**
     * Takes the last one, so the most recently added sheet of that type is returned.
     */
    private inline fun <reified T> MapFragment.sheet() = childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * Opens the selector on the given page (null leaves the page to the screen), idles so the
     * sheet is added, and returns it.
     */
    private fun MapFragment.openSheet(page: Int?) = openMapTypeSelector(page).let { idle(); sheet<MapSelectionBottomSheet>() }

    /** Binds row [position] of the list as the list would, then taps it (or its button [id]). */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.tap(position: Int, id: Int? = null, long: Boolean = false) {
        // The unchecked cast lets holders of any view type be created and bound.
        val adapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // A fresh holder is created and bound for the position, so the row exists even when the
        // list has never laid out.
        val holder = adapter.createViewHolder(this, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        (if (id == null) holder.itemView else holder.itemView.findViewById(id)).let { if (long) it.performLongClick() else it.performClick() }
        // Runs the work the click queued before the test continues.
        idle()
    }

    /**
     * The names of the adapter's items, in list order.
     */
    private fun MapSelectionBottomSheet.names() = (binding.recyclerView.adapter as app.maps.ui.MapSelectionAdapter).maps.map { it.name }

    /** The smallest mapsforge map file VTM opens: its header (covering [box]) and one zoom interval of one byte. */
    private fun File.writeMapFile(box: BoundingBox) = writeBytes(
        ByteBuffer.allocate(97).put("mapsforge binary OSM".toByteArray()).putInt(72).putInt(5).putLong(97).putLong(1_700_000_000_000)
            .putInt(box.minLatitudeE6).putInt(box.minLongitudeE6).putInt(box.maxLatitudeE6).putInt(box.maxLongitudeE6)
            .putShort(256).put(8).put("Mercator".toByteArray()).put(0).putShort(0).putShort(0)
            .put(1).put(14).put(0).put(20).putLong(96).putLong(1).array()
    )

    @Test
    fun anOnlineTypeAndAnOfflineFileSwitchTheMap() {
        // The box written into the file's header; the loaded tile source must report it back
        // unchanged.
        val box = BoundingBox(45_000_000, 5_000_000, 48_000_000, 16_000_000)
        // The file goes into the folder the offline manager reads, and it is written before the
        // screen opens.
        val file = File(OfflineMapManager.mapsFolder(app).apply { mkdirs() }, "Alps.map").apply { writeMapFile(box) }
        val fragment = mapScreen()
        // Row 1 of the online page is Satellite; the list order is Normal, Satellite, Terrain,
        // Hybrid, as checked in the overlay test.
        fragment.openSheet(null).binding.recyclerView.tap(1)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (fragment.mapController as OnlineMapEditor).map.mapType)

        // Offline maps are Pro: without it the file is remembered but the map stays online.
        fragment.openSheet(1).binding.recyclerView.tap(0)
        assertTrue(fragment.mapController is OnlineMapEditor)
        // Turns Pro on through a new CryptoPreferences; the screen reads it on the next pick.
        CryptoPreferences(app, Gson()).setPro(true)
        fragment.openSheet(1).binding.recyclerView.tap(0)
        // With Pro, picking the file stores its path and the Offline type.
        assertEquals(file.path to SelectedMapType.Offline, preferences.offlineMapPath to preferences.selectedMapType)
        // Offline, the controller is a MapController; its second layer is read as the vector base
        // layer showing the file.
        val baseLayer = (fragment.mapController as MapController).map.layers()[1] as VectorTileLayer
        // The header's box is read back exactly.
        assertEquals(box, (baseLayer.tileSource as MapFileTileSource).mapInfo.boundingBox)

        // Satellite chosen on the offline map brings the online map back as Satellite, kept after a restart.
        fragment.openSheet(0).binding.recyclerView.tap(1)
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (fragment.mapController as OnlineMapEditor).map.mapType)
        // A fresh launch, so the map type it shows comes from what was stored.
        val restarted = mapScreen()
        // The controller is set up asynchronously after launch.
        ScreenHost.waitFor { restarted.mapController != null }
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (restarted.mapController as OnlineMapEditor).map.mapType)
    }

    @Test
    fun theTitleOpensTheQuickMapSheetWhichSwitchesTheMap() {
        // The default map is inserted in the background; Alps comes after it.
        ScreenHost.waitFor { ScreenHost.db { getAllGroups() }.isNotEmpty() }
        // Alps is inserted after the default map, so it becomes the quick sheet's row 1.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<AppDatabase>().figuresDao().insertGroup(MyMap(name = "Alps")) }
        val fragment = mapScreen()
        // The toolbar shows the map title; clicking it opens the quick sheet.
        val title = fragment.requireActivity().findViewById<android.view.View>(R.id.toolbar)
        assertTrue(title.isShown)
        title.performClick()
        // The sheet is added asynchronously, so the test waits for it.
        ScreenHost.waitFor { fragment.childFragmentManager.fragments.any { it is QuickMapSelectionBottomSheet } }
        // Row 1 is Alps, the map after the default one.
        fragment.sheet<QuickMapSelectionBottomSheet>().requireView().findViewById<RecyclerView>(R.id.recyclerView).tap(1)
        ScreenHost.waitFor { fragment.mapViewModel.currentMap.value?.name == "Alps" }
    }

    @Test
    fun aCustomOverlayWithAnAllowedUrlIsSavedListedAndRemovable() {
        val fragment = mapScreen()
        // Pro is set before the sheet opens.
        CryptoPreferences(app, Gson()).setPro(true)
        // The next button on page 0 opens the add-overlay sheet.
        fragment.openSheet(0).binding.nextButton.performClick()
        idle()
        val addSheet = fragment.sheet<AddCustomOverlayBottomSheet>()
        val view = addSheet.requireView()
        view.findViewById<EditText>(R.id.nameInput).setText("Topo")
        view.findViewById<EditText>(R.id.urlInput).setText("http://tiles.example.com/{z}/{x}/{y}.png")
        // An http URL leaves save disabled; the https URL on the next line enables it.
        assertFalse(view.findViewById<android.view.View>(R.id.saveButton).isEnabled)
        view.findViewById<EditText>(R.id.urlInput).setText("https://tiles.example.com/{z}/{x}/{y}.png")
        // Saving both stores the overlay and applies it to the map.
        view.findViewById<android.view.View>(R.id.saveButton).performClick()
        idle()

        assertEquals(listOf("Topo"), preferences.customOverlays.map { it.name })
        val map = (fragment.mapController as OnlineMapEditor).map
        // With an overlay applied, the base map type is NONE, so only the overlay's tiles show.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        // Runs the looper tasks due within the next second, after which the overlay is on the map.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The overlay's tile provider uses the saved URL.
        assertEquals("https://tiles.example.com/{z}/{x}/{y}.png", (map.tileOverlays.single().tileProvider as CachedTileProvider).url)
        // Another overlay begun and cancelled leaves the map as it was.
        fragment.openSheet(0).binding.nextButton.performClick()
        idle()
        fragment.sheet<AddCustomOverlayBottomSheet>().requireView().findViewById<android.view.View>(R.id.cancelButton).performClick()
        idle()
        // Cancelling leaves the base type at NONE.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        val sheet = fragment.openSheet(0)
        // Custom overlays are listed after the four online types.
        assertEquals(listOf("Normal", "Satellite", "Terrain", "Hybrid", "Topo"), sheet.names())
        // A long press opens the overlay in its edit sheet; the edit keeps its id.
        sheet.binding.recyclerView.tap(4, long = true)
        // The edit sheet is a child of the selection sheet, not of the map fragment.
        val edit = sheet.childFragmentManager.fragments.filterIsInstance<AddCustomOverlayBottomSheet>().single().requireView()
        edit.findViewById<EditText>(R.id.nameInput).setText("Topo 2")
        edit.findViewById<android.view.View>(R.id.saveButton).performClick()
        idle()
        // Still one overlay, now renamed, and not a second one.
        assertEquals(listOf("Topo 2"), preferences.customOverlays.map { it.name })
        assertEquals("Topo 2", sheet.names().last())

        // Tapping the row's delete button asks for confirmation first.
        sheet.binding.recyclerView.tap(4, R.id.delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(emptyList<String>(), preferences.customOverlays)
        // Only the four online types remain.
        assertEquals(listOf("Normal", "Satellite", "Terrain", "Hybrid"), sheet.names())
    }
}
