package com.dallefen.haiker.view

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.core.view.allViews
import com.dallefen.haiker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The map screen's controls lie on the screen, on a phone's screen, in overview and while drawing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class MapScreenLayoutTest {
    /** The names of the shown buttons that lie (partly) outside the window or have no size. */
    private fun offScreen(root: View): List<String> {
        val window = Rect(0, 0, root.rootView.width, root.rootView.height)
        val location = IntArray(2)
        return (root as ViewGroup).allViews.filter { (it is Button || it is ImageButton) && it.isShown }.filterNot {
            it.getLocationInWindow(location)
            it.width > 0 && it.height > 0 && window.contains(Rect(location[0], location[1], location[0] + it.width, location[1] + it.height))
        }.map { root.resources.getResourceEntryName(it.id) }.toList()
    }

    @Test
    fun eachShownControlLiesWithinTheWindow() {
        val fragment = ScreenHost.openMap(1).second
        val screen = fragment.requireView()
        // Overview: the map's controls, without the marking ones, which belong to drawing.
        for (id in listOf(R.id.zoomInButton, R.id.searchButton, R.id.followButton, R.id.currentLocationButton, R.id.drawButton)) {
            assertTrue(screen.resources.getResourceEntryName(id), screen.findViewById<View>(id).isShown)
        }
        assertFalse(screen.findViewById<View>(R.id.markPoint).isShown)
        assertFalse(screen.findViewById<View>(R.id.markingModeButton).isShown)
        assertEquals(emptyList<String>(), offScreen(screen))

        screen.findViewById<View>(R.id.drawButton).performClick()
        ScreenHost.idle()
        assertTrue(screen.findViewById<View>(R.id.markPoint).isShown)
        assertTrue(screen.findViewById<View>(R.id.markingModeButton).isShown)
        assertEquals(emptyList<String>(), offScreen(screen))
    }
}
