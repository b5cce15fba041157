/*
 * Drives the main screen under Robolectric: it opens the navigation drawer, taps the credit row
 * and checks that the screen then shown is the About fragment, whose version line reads the app
 * name and its version.
 */
package com.dallefen.haiker.view

import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.dallefen.haiker.R
import com.dallefen.haiker.view.ScreenHost.shown
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The drawer's credit line opens About with the app's version (the settings screen's 3.6.0 (72)). */
@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    @Test
    fun theCreditLineOpensAboutWithTheVersion() {
        val activity = ScreenHost.start()
        // Passing false opens the drawer without animation, so the credit row can be tapped after
        // a single idle.
        activity.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        ScreenHost.idle()
        ScreenHost.tap(activity.findViewById(R.id.lnrCredit))
        assertEquals("Haiker 3.6.0", (activity.shown as AboutFragment).requireView().findViewById<TextView>(R.id.version).text)
    }
}
