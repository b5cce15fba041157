package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.vm.MyMapsViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.VmTestBase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MyMapsFragmentTest : VmTestBase() {
    private val preferences = Preferences(context)
    private lateinit var fragment: MyMapsFragment

    @Before
    fun show() {
        val figures = FiguresRepository(dao)
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                single { FirebaseAnalytics.getInstance(context) }
                viewModel { PurchaseViewModel(preferences, CryptoPreferences(context, Gson()), LicenseChecker()) }
                viewModel {
                    MyMapsViewModel(FigureRepository(dao), figures, preferences, DuplicateFigureRemover(figures),
                        AppPreferences(preferences), Exporter(context, PhotoManager(context)))
                }
            })
        }
        dao.insertTracks(listOf(track("a", 0.0, 0.01)))
        fragment = ScreenHost.show(MyMapsFragment())
        ScreenHost.waitFor { rows().size == 2 && rows().any { it.contains("km") } }
    }

    @After
    fun stop() = stopKoin()

    private fun rows() = (0 until fragment.binding.mapsRecyclerView.childCount).map {
        fragment.binding.mapsRecyclerView.getChildAt(it).let { card ->
            card.findViewById<TextView>(R.id.name).text.toString() + "|" + card.findViewById<TextView>(R.id.details).text
        }
    }

    private fun card(name: String) = (0 until fragment.binding.mapsRecyclerView.childCount)
        .map { fragment.binding.mapsRecyclerView.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.name).text == name }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun answer(text: String) {
        ScreenHost.idle()
        dialog().findViewById<EditText>(R.id.textInput)!!.setText(text)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    private fun pick(item: Int) {
        ScreenHost.idle()
        dialog().listView.performItemClick(null, item, 0)
        ScreenHost.idle()
    }

    private fun names() = rows().map { it.substringBefore("|") }

    @Test
    fun listsSearchesAndSortsTheMaps() {
        assertEquals(listOf("Other|", "Hike|Routes: 1 / Length: 1.11 km"), rows())
        fragment.searchView!!.setQuery("hik", false)
        ScreenHost.waitFor { names() == listOf("Hike") }
        fragment.searchView!!.setQuery("", false)
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.az)
        ScreenHost.waitFor { names() == listOf("Hike", "Other") }
        assertEquals(ListSortType.SORT_AZ, preferences.mapsListSort)
    }

    @Test
    fun createsAndRenamesAMap() {
        fragment.binding.addButton.performClick()
        answer("Coast")
        ScreenHost.waitFor { names().contains("Coast") }
        card("Coast").findViewById<android.view.View>(R.id.editButton).performClick()
        pick(0)
        answer("Cape")
        ScreenHost.waitFor { names().toSet() == setOf("Hike", "Other", "Cape") }
    }

    @Test
    fun deletesAMapButNotTheLastOne() {
        card("Other").findViewById<android.view.View>(R.id.delete).performClick()
        ScreenHost.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { names() == listOf("Hike") }
        card("Hike").findViewById<android.view.View>(R.id.delete).performClick()
        ScreenHost.idle()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.idle()
        assertEquals("The last map cannot be deleted.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(mapId), dao.getAllGroups().map { it.id })
    }

    @Test
    fun deletesTheDuplicatesOfAMap() {
        dao.insertTracks(listOf(track("a", 0.0, 0.01).copy(id = "a2")))
        card("Hike").findViewById<android.view.View>(R.id.editButton).performClick()
        ScreenHost.idle()
        val menu = dialog()
        pick(2)
        ScreenHost.waitFor { dialog() !== menu }
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { dao.getTracks(mapId).size == 1 }
    }

    @Test
    fun exportsAMap() {
        card("Hike").findViewById<android.view.View>(R.id.editButton).performClick()
        pick(1)
        pick(0)
        val activity = shadowOf(fragment.requireActivity())
        val request = activity.nextStartedActivityForResult
        assertEquals("Hike.gpx", request.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File(context.cacheDir.apply { mkdirs() }, "Hike.gpx")
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ScreenHost.waitFor { file.length() > 0 }
        assertTrue(file.readText().contains("<trk>"))
    }
}
