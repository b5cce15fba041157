/*
 * Checks that the marking mode bottom sheet marks the current mode with its icon, and that each
 * option reports its mode through the sheet's callback and then closes the sheet.
 */
package com.dallefen.haiker.dialog

import android.os.Bundle
import android.view.View
import app.dialogs.ModeSelected
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkingModeSelectionBottomSheetTest {
    @Test
    fun eachOptionReturnsItsModeAndCloses() {
        val options = mapOf(
            R.id.preciseOption to MarkingMode.PRECISE,
            R.id.freeDrawOption to MarkingMode.FREE_DRAW,
            R.id.freeTapOption to MarkingMode.FREE_TAP,
        )
        // A fresh sheet is made for each option, because each click dismisses the sheet it was
        // made on.
        for ((option, mode) in options) {
            val received = mutableListOf<Any?>()
            val sheet = MarkingModeSelectionBottomSheet()
            // FREE_DRAW is passed as the current mode, which is why only its icon is expected to
            // be visible.
            sheet.arguments = Bundle().apply { putSerializable("current_mode", MarkingMode.FREE_DRAW) }
            sheet.viewModel = { received += it }
            DialogHost.show(sheet)
            // Only the current mode's icon shows.
            assertEquals(View.VISIBLE, sheet.binding.freeDrawIcon.visibility)
            assertEquals(View.GONE, sheet.binding.preciseIcon.visibility)

            sheet.requireView().findViewById<View>(option).performClick()
            DialogHost.idle()

            // Exactly one ModeSelected event arrives per click.
            assertEquals(listOf(ModeSelected(mode)), received)
            assertFalse(sheet.isAdded)
        }
    }
}
