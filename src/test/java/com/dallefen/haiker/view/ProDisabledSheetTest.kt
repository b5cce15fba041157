/*
 * Opens the backup screen from the drawer as a user without Pro and taps its backup button, which
 * shows the Pro-disabled bottom sheet. The test checks that the sheet's two links start a view
 * intent and a mail intent, and that its upgrade button shows the shop and closes the sheet.
 * sheet() searches the top-level fragments and their child fragments, and single() expects exactly
 * one sheet among them.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ProDisabledBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An unpaid user's Pro gate (backup) opens the Pro-disabled sheet; its links, named for what they do, and its upgrade button lead on. */
@RunWith(RobolectricTestRunner::class)
class ProDisabledSheetTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun AppCompatActivity.sheet() =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<ProDisabledBottomSheet>().single()

    private fun AppCompatActivity.click(id: Int) {
        sheet().requireView().findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun theSheetOpensTheFaqTheSupportMailAndTheShop() {
        val activity = ScreenHost.launch()
        activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.navigation_backup, 0)
        idle()
        activity.findViewById<View>(R.id.backupButton).performClick()
        idle()
        // Drops the activities started while getting here, so that each nextStartedActivity below
        // is the one a link started.
        shadowOf(activity).clearNextStartedActivities()

        // Each link's text names what it does
        assertEquals("Read the FAQ", activity.sheet().binding.upgradeLink.text.toString())
        assertEquals("Write to support", activity.sheet().binding.laterLink.text.toString())
        activity.click(R.id.upgradeLink)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
        activity.click(R.id.laterLink)
        // The support link's started intent carries the mail intent in EXTRA_INTENT, and that
        // inner intent is checked for the mailto scheme.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto", mail.data?.scheme)

        activity.click(R.id.upgradeButton)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is ShopFragment)
        // Checks the whole top-level fragment list, so the sheet must have been dismissed and not
        // just hidden behind the shop.
        assertTrue(activity.supportFragmentManager.fragments.none { it is ProDisabledBottomSheet })
    }
}
