package com.dallefen.haiker.view

import android.widget.TextView
import com.dallefen.haiker.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutFragmentTest {
    @Test
    fun theAboutScreenShowsTheAppName() {
        val view = ScreenHost.show(AboutFragment.newInstance()).requireView()
        assertTrue(view.findViewById<TextView>(R.id.version).text.startsWith("Haiker"))
    }
}
