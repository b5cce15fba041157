package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MapFigureImportViewModel
import com.dallefen.haiker.vm.VmTestBase
import com.google.gson.Gson
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import repository.FigureRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MapFiguresImportActivityTest : VmTestBase() {
    @Before
    fun start() {
        val preferences = Preferences(context)
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                single { ThemeManager(context) }
                viewModel { MapFigureImportViewModel(FigureRepository(dao), CryptoPreferences(context, Gson()), preferences, PhotoManager(context)) }
            })
        }
    }

    @After
    fun stop() = stopKoin()

    private fun open(name: String, text: String): MapFiguresImportActivity {
        val file = File(context.cacheDir.apply { mkdirs() }, name).apply { writeText(text) }
        val intent = Intent(context, MapFiguresImportActivity::class.java).putExtra("file_path", file.path)
        return Robolectric.buildActivity(MapFiguresImportActivity::class.java, intent).setup().get()
    }

    private fun latestMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun importsTheFiguresOfAGpxFileIntoTheChosenMap() {
        val activity = open("walk.gpx", """<?xml version="1.0"?><gpx version="1.1" creator="test">
            <wpt lat="1.0" lon="2.0"><name>Spring</name></wpt>
            <trk><name>Walk</name><trkseg><trkpt lat="1.0" lon="2.0"/><trkpt lat="1.5" lon="2.5"/></trkseg></trk></gpx>""")
        ScreenHost.waitFor { activity.adapter.itemCount == 2 }
        assertEquals(true, activity.binding.importButton.isEnabled)

        // The map picker answers with the chosen map (MapFiguresImportAction 1)
        activity.importFigures(otherMapId)
        ScreenHost.waitFor { activity.isFinishing }
        assertEquals(listOf("Spring"), dao.getWaypoints(otherMapId).map { it.name })
        assertEquals(listOf("Walk"), dao.getTracks(otherMapId).map { it.name })
        assertEquals("2 figures imported", latestMessage())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun reportsAFileItCannotRead() {
        val activity = open("broken.gpx", "no gpx here")
        ScreenHost.waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(true, latestMessage().startsWith("broken.gpx could not be read"))
        assertEquals(0, activity.adapter.itemCount)
    }
}
