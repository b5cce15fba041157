/*
 * Opens TrackDialog with no Pro purchase and checks that tapping the first cell of the photo strip
 * shows the Pro sheet.
 */
package com.dallefen.haiker.util

import android.graphics.Color
import android.view.View
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogHost
import com.dallefen.haiker.dialog.ProDisabledBottomSheet
import com.dallefen.haiker.model.FigureType
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The photo strip's Pro gate (saving the dialog: MapScreenDrawTest). */
@RunWith(RobolectricTestRunner::class)
class TrackDialogTest {
    @Test
    fun addingAPhotoSendsAnUnpaidUserToTheProSheet() {
        val dialog = TrackDialog().apply {
            // The dialog reads its settings from a Data object stored under the data key.
            arguments = android.os.Bundle().apply { putSerializable("data", TrackDialog.Data("Save track", dialogColor = Color.RED, type = FigureType.Track)) }
        }
        DialogHost.show(dialog)
        val strip = dialog.dialog!!.window!!.decorView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.photoThumbnails)
        // Measuring and laying out the strip creates its view holders; without this, position 0
        // would have none.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST))
        strip.layout(0, 0, 1080, strip.measuredHeight)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        DialogHost.idle()

        // The Pro sheet is added to the same fragment manager as the dialog.
        assertTrue(dialog.parentFragmentManager.fragments.any { it is ProDisabledBottomSheet })
    }
}
