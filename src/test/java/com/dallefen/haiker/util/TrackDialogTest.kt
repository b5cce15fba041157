package com.dallefen.haiker.util

import android.graphics.Color
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogHost
import com.dallefen.haiker.dialog.DialogKoin
import com.dallefen.haiker.dialog.ProDisabledBottomSheet
import com.dallefen.haiker.model.FigureType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackDialogTest {
    @After fun stop() = stopKoin()

    @Test
    fun returnsNameAndDescription() {
        DialogKoin.start(RuntimeEnvironment.getApplication())
        var saved: List<Any>? = null
        val dialog = TrackDialog().apply {
            arguments = android.os.Bundle().apply { putSerializable("data", TrackDialog.Data("Save track", dialogColor = Color.RED, type = FigureType.Track)) }
            onSaveListener = { name, description, color, photos -> saved = listOf(name, description, color, photos) }
        }
        DialogHost.show(dialog)
        val view = dialog.dialog!!.window!!.decorView
        view.findViewById<EditText>(R.id.trackName).setText("Ridge ")
        view.findViewById<EditText>(R.id.trackDescription).setText("Windy")
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        DialogHost.idle()

        assertEquals(listOf("Ridge", "Windy", Color.RED, emptyList<Any>()), saved)
    }

    @Test
    fun addingAPhotoSendsAnUnpaidUserToTheProSheet() {
        DialogKoin.start(RuntimeEnvironment.getApplication())
        val dialog = TrackDialog().apply {
            arguments = android.os.Bundle().apply { putSerializable("data", TrackDialog.Data("Save track", dialogColor = Color.RED, type = FigureType.Track)) }
        }
        DialogHost.show(dialog)
        val strip = dialog.dialog!!.window!!.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photoThumbnails)
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST))
        strip.layout(0, 0, 1080, strip.measuredHeight)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        DialogHost.idle()

        assertTrue(dialog.parentFragmentManager.fragments.any { it is ProDisabledBottomSheet })
    }
}
