/*
 * Drives the colour picker dialog through Robolectric and checks the colours it reports. Each test
 * opens the dialog with open. Open registers a callback that appends every reported colour to the
 * shared picked list, so the assertions read picked after the clicks. The tests use a swatch, the
 * alpha slider, the board in the custom-colour dialog, and the OK and no-fill buttons, and one
 * test checks the layout of the swatch grid. DialogHost.idle runs the main looper so that
 * dismissals and newly shown dialogs settle before they are checked.
 */
package com.dallefen.haiker.dialog

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ColorPickerDialogTest {
    /**
     * Filled by the onColorSelected callback set in open. JUnit makes a new instance for each
     * test, so every test starts with an empty list.
     */
    private val picked = mutableListOf<Int>()

    private fun open(color: Int, allowNoFill: Boolean): ColorPickerDialog {
        val dialog = ColorPickerDialog.newColorPickerDialog(color, R.string.color_picker_title, allowNoFill)
        dialog.onColorSelected = { picked += it }
        return DialogHost.show(dialog)
    }

    @Test
    fun paletteColourComesBackWithTheChosenAlpha() {
        val dialog = open(0xFF1976D2.toInt(), allowNoFill = true)
        val view = dialog.requireView()
        val swatches = view.findViewById<RecyclerView>(R.id.swatches)
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // these two calls the lookup below would return null.
        swatches.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        swatches.layout(0, 0, 1080, swatches.measuredHeight)
        // The factory's palette is R.array.colors; its first entry is #D32F2F.
        swatches.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The assertion expects a slider value of 50 to become alpha 127, which matches 255 × 50 /
        // 100 with the fraction dropped.
        view.findViewById<Slider>(R.id.alphaSlider).value = 50f
        view.findViewById<View>(R.id.btnReturn).performClick()
        DialogHost.idle()

        assertEquals(listOf(Color.argb(127, 0xD3, 0x2F, 0x2F)), picked)
        // OK also dismisses the dialog once the looper has run.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun fullAlphaStaysApartFromNoFillWhichReturnsZero() {
        open(0xFF388E3C.toInt(), allowNoFill = true).requireView().findViewById<View>(R.id.btnReturn).performClick()
        open(0xFF388E3C.toInt(), allowNoFill = true).requireView().findViewById<View>(R.id.btnNoFill).performClick()

        // Returning an opaque start colour is expected to report alpha 254, while no-fill reports
        // the plain integer 0, so the two results stay distinct.
        assertEquals(listOf(Color.argb(254, 0x38, 0x8E, 0x3C), 0), picked)
    }

    @Test
    fun customColourFromTheBoardComesBackOnOk() {
        val dialog = open(0xFF000000.toInt(), allowNoFill = false)
        // With allowNoFill false, the no-fill button is hidden entirely.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.btnNoFill).visibility)
        dialog.requireView().findViewById<View>(R.id.btnCustomColor).performClick()
        DialogHost.idle()
        // The custom colour editor opens as a separate dialog, so its board is found by walking
        // the view tree of the newest dialog.
        val board = findBoard(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // Laying the board out at 361 × 101 gives x positions 0 to 360, so a touch at x 120 is
        // where the test expects hue 120.
        board.layout(0, 0, 361, 101)
        val time = SystemClock.uptimeMillis()
        // Hue 120 at the top (full brightness) is pure green.
        board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 120f, 0f, 0))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        DialogHost.idle()

        assertEquals(listOf(0xFF00FF00.toInt()), picked)
    }

    @Test
    fun okIsLabelledAndTheSwatchGridHasItsRoom() {
        val view = open(0xFF1976D2.toInt(), allowNoFill = true).requireView()
        val ok = view.findViewById<TextView>(R.id.btnReturn)
        assertTrue(ok.isShown)
        assertEquals("OK", ok.text.toString())
        val swatches = view.findViewById<RecyclerView>(R.id.swatches)
        val cells = (0 until swatches.childCount).map(swatches::getChildAt)
        // Side by side in a row, no swatch covers the next one
        cells.zipWithNext().filter { (a, b) -> a.top == b.top }.forEach { (a, b) -> assertTrue(a.right <= b.left) }
        // The grid must show more than four swatches, each at least 90% as wide as it is tall.
        assertTrue(cells.size > 4 && cells.all { it.width >= it.height * 0.9 })
    }

    /**
     * Searches the view tree depth-first for the first InteractiveColorBoardView and returns null
     * when no view matches.
     */
    private fun findBoard(view: View): InteractiveColorBoardView? =
        view as? InteractiveColorBoardView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findBoard(group.getChildAt(it)) } }
}
