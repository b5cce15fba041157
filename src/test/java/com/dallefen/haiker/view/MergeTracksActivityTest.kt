package com.dallefen.haiker.view

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.vm.FigureEditViewModel
import com.dallefen.haiker.vm.VmTestBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
class MergeTracksActivityTest : VmTestBase() {
    @After
    fun stop() = stopKoin()

    @Test
    fun mergesTheListedTracksUnderTheGivenNameAndDeletesThem() {
        val preferences = Preferences(context)
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                viewModel { FigureEditViewModel(FiguresRepository(dao), AppPreferences(preferences)) }
            })
        }
        dao.insertTracks(listOf(track("a", 1.0, 2.0), track("b", 3.0, 4.0)))
        val intent = Intent(context, MergeTracksActivity::class.java).putExtra("track_id", arrayListOf("a", "b"))
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java, intent).setup().get()
        await { activity.binding.trackList.adapter!!.itemCount == 2 }

        activity.binding.deleteOriginals.isChecked = true
        activity.binding.mergeButton.performClick()
        ScreenHost.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(2131296669)!!.setText("Both")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        await { dao.getTracks(mapId).size == 1 }
        assertEquals(listOf("Both"), dao.getTracks(mapId).map { it.name })
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0), dao.getTracks(mapId).single().points.map { it.latitude })
    }

    @Test
    fun showsAFailedMergeInsteadOfCrashing() {
        val preferences = Preferences(context)
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                viewModel { FigureEditViewModel(FiguresRepository(dao), AppPreferences(preferences)) }
            })
        }
        val activity = Robolectric.buildActivity(MergeTracksActivity::class.java).setup().get()

        // No tracks: the merge fails and the view model posts its ErrorMessage
        activity.viewModel.mergeTracks(activity, emptyList(), "None", false)

        await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
    }
}
