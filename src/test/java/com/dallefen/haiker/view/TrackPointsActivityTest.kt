package com.dallefen.haiker.view

import android.app.Activity
import android.content.Intent
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.vm.TrackPointsVM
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.FiguresRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class TrackPointsActivityTest : VmTestBase() {
    @After
    fun stop() = stopKoin()

    @Test
    fun deletesSelectedPointsUndoesAndSaves() {
        val preferences = Preferences(context)
        stopKoin()
        startKoin {
            modules(module {
                single { preferences }
                viewModel { TrackPointsVM(FiguresRepository(dao), AppPreferences(preferences)) }
            })
        }
        dao.insertTracks(listOf(track("t", 1.0, 2.0, 3.0, 4.0, 5.0)))
        val activity = Robolectric.buildActivity(TrackPointsActivity::class.java, Intent().putExtra("track_id", "t")).setup().get()
        val list = activity.binding.recyclerView
        ScreenHost.waitFor { activity.adapter.itemCount == 5 && list.childCount == 5 }

        list.getChildAt(1).performClick()
        list.getChildAt(2).performClick()
        activity.binding.deleteButton.performClick()
        ScreenHost.waitFor { activity.adapter.itemCount == 3 }
        assertEquals(listOf(1.0, 4.0, 5.0), activity.adapter.items.map { it.mapPoint.latitude })

        activity.binding.undoButton.performClick()
        ScreenHost.waitFor { activity.adapter.itemCount == 5 }

        ScreenHost.waitFor { list.childCount == 5 }
        list.getChildAt(0).performClick()
        activity.binding.deleteButton.performClick()
        ScreenHost.waitFor { activity.adapter.itemCount == 4 }
        activity.binding.backButton.performClick()
        ScreenHost.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("t", shadowOf(activity).resultIntent.getStringExtra("track_id"))
        assertEquals(listOf(2.0, 3.0, 4.0, 5.0), dao.getTrack("t")!!.points.map { it.latitude })
    }
}
