package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.ColorUtils
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.LicenseChecker
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.VmTestBase
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import repository.FigureRepository
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MapFiguresFragmentTest : VmTestBase() {
    private val preferences = Preferences(context)
    private lateinit var fragment: MapFiguresFragment

    @After
    fun stop() = stopKoin()

    private fun names() = (0 until fragment.binding.recyclerView.childCount)
        .map { fragment.binding.recyclerView.getChildAt(it).findViewById<TextView>(R.id.name)!!.text.toString() }.sorted()

    private fun row(name: String) = (0 until fragment.binding.recyclerView.childCount)
        .map { fragment.binding.recyclerView.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.name)!!.text == name }

    /** Opens the figure actions and picks the one labelled [label]. */
    private fun action(label: String) {
        fragment.binding.addButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        val item = (0 until menu.size()).map { menu.getItem(it) }.first { it.title == label }
        item.javaClass.getMethod("invoke").invoke(item)
        ScreenHost.idle()
    }

    private fun visible(map: Int) = FiguresRepository(dao).getFigures(map).filter { it.isVisible }.map { it.name }.sorted()

    @Test
    fun listsSearchesDeletesExportsCopiesAndHidesFigures() {
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                single { ThemeManager(context) }
                viewModel { PurchaseViewModel(preferences, CryptoPreferences(context, Gson()), LicenseChecker()) }
                viewModel {
                    MapFiguresVM(FiguresRepository(dao), FigureRepository(dao), ColorUtils(context, AppPreferences(preferences)),
                        Exporter(context, PhotoManager(context)))
                }
            })
        }
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 3.0, 4.0)))
        dao.insertWaypoints(listOf(waypoint("w")))
        fragment = ScreenHost.show(MapFiguresFragment().apply { arguments = android.os.Bundle().apply { putSerializable("my_map", dao.getMyMapById(mapId)) } })
        ScreenHost.waitFor { names() == listOf("a", "b", "w") }

        fragment.binding.searchField.setText("W")
        ScreenHost.waitFor { names() == listOf("w") }
        fragment.binding.searchField.setText("")
        ScreenHost.waitFor { names().size == 3 }

        // Selection mode: pick "a" and delete it
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.open_search)
        ScreenHost.idle()
        row("a").findViewById<CheckBox>(R.id.checkBox)!!.performClick()
        action("Delete")
        ScreenHost.waitFor { names() == listOf("b", "w") }
        assertEquals(listOf("b", "w"), visible(mapId))

        // Select all, export as GPX to the picked file
        fragment.binding.selectAll.performClick()
        action("Export")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        ScreenHost.idle()
        val activity = shadowOf(fragment.requireActivity())
        val request = activity.nextStartedActivityForResult
        val file = File(context.cacheDir.apply { mkdirs() }, "Hike.gpx")
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        ScreenHost.waitFor { file.length() > 0 }
        assertTrue(file.readText().contains("<trk>"))

        // Copy both to the other map
        action("Copy or move to a map")
        ScreenHost.waitFor { ShadowDialog.getLatestDialog() is AlertDialog && ShadowDialog.getLatestDialog().isShowing }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.findViewById<Spinner>(R.id.pickerSpinner)!!.setSelection(1)
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ScreenHost.waitFor { visible(otherMapId) == listOf("b", "w") }
        assertEquals(listOf("b", "w"), visible(mapId))

        // Hide both: the list keeps only visible figures, so it shows its empty state
        action("Hide")
        ScreenHost.waitFor { fragment.binding.placeholder.visibility == android.view.View.VISIBLE }
        assertEquals(emptyList<String>(), visible(mapId))
    }
}
