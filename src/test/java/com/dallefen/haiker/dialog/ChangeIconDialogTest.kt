/*
 * Opens ChangeIconDialog through DialogHost for a free user and a paid user and clicks cells of
 * its icon grid. The open helper lays the recycler out at 1080 wide and up to 4000 high, then maps
 * each icon path to its cell view. A free user sees a lock on a nature icon, and a click on it
 * reports nothing, while a click on a basic icon reports that icon and closes the dialog. A paid
 * user sees no lock and can pick the nature icon.
 */
package com.dallefen.haiker.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeIconDialogTest {
    private val picked = mutableListOf<String>()

    /** Opens the picker as its callers do and returns the icon cell at each icon path. */
    private fun open(isPro: Boolean): Pair<ChangeIconDialog, Map<String, View>> {
        val dialog = ChangeIconDialog.newChangeIconDialog("icons/basic/pin.png", isPro)
        dialog.onIconSelected = { picked += it }
        DialogHost.show(dialog)
        val recycler = dialog.requireView().findViewById<RecyclerView>(R.id.iconStyleRecycler)
        // The AT_MOST height of 4000 gives room for the rows, so findViewHolderForAdapterPosition
        // can find a holder for each index; a missing one fails on !!.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1080, recycler.measuredHeight)
        val adapter = recycler.adapter as app.dialogs.IconAdapter
        // associate keeps insertion order, so the keys follow adapter order, which the order
        // checks below depend on.
        val cells = adapter.icons.indices.associate { adapter.icons[it] as String to recycler.findViewHolderForAdapterPosition(it)!!.itemView }
        return dialog to cells
    }

    @Test
    fun basicIconComesBackAndLockedIconStaysLockedForUnpaidUser() {
        val (dialog, cells) = open(isPro = false)
        // Groups in order: city, nature, symbols, downloaded (none), text, round, basic.
        assertEquals(listOf("icons/city/building.png", "icons/city/station.png"), cells.keys.take(2))
        // Position 6 holds the text entry, which is not an icon path.
        assertEquals("text", cells.keys.elementAt(6))

        val locked = cells.getValue("icons/nature/tree.png")
        assertEquals(View.VISIBLE, locked.findViewById<View>(R.id.disabledMark).visibility)
        locked.performClick()
        // The click on the locked cell must report no icon.
        assertEquals(emptyList<String>(), picked)

        cells.getValue("icons/basic/square.png").performClick()
        DialogHost.idle()
        assertEquals(listOf("icons/basic/square.png"), picked)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun proUserPicksAnyIcon() {
        val (_, cells) = open(isPro = true)
        assertEquals(View.GONE, cells.getValue("icons/nature/tree.png").findViewById<View>(R.id.disabledMark).visibility)
        cells.getValue("icons/nature/tree.png").performClick()

        assertEquals(listOf("icons/nature/tree.png"), picked)
    }
}
