/*
 * Opens two AppHelpers dialogs on a bare host activity and checks that each one hands the user's
 * choice back through its callback.
 */
package com.dallefen.haiker.util

import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogHost
import com.minibugdev.sheetselection.SheetSelection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppHelpersTest {
    @Test
    fun textInputDialogHandsBackTheEditedText() {
        val typed = mutableListOf<String>()
        AppHelpers.showTextInputDialog(DialogHost.activity(), "Rename map", "My Map", "Name", onInput = { typed += it })
        DialogHost.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val input = dialog.findViewById<EditText>(R.id.textInput)!!
        // The field starts out holding the given current value.
        assertEquals("My Map", input.text.toString())
        input.setText("Alps 2024")
        // The positive button passes the edited text to onInput and closes the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertEquals(listOf("Alps 2024"), typed)
        assertEquals(false, dialog.isShowing)
    }

    @Test
    fun selectionSheetReportsThePickedValue() {
        val activity = DialogHost.activity()
        val picked = mutableListOf<Any?>()
        val options = listOf(SelectionOption("Walk", null, "walk"), SelectionOption("Drive", null, "drive"))
        AppHelpers.showSelectionSheet(activity, "Mode", options, "walk") { picked += it }
        DialogHost.idle()
        // The sheet is found by its fragment tag, and its root is a LinearLayout of rows.
        val rows = (activity.supportFragmentManager.findFragmentByTag("SheetSelection:TAG") as SheetSelection).requireView() as LinearLayout
        // Child 2 is the row the test expects to be Drive, the second option, so the click must
        // report drive rather than the preselected walk.
        rows.getChildAt(2).performClick()

        assertEquals(listOf<Any?>("drive"), picked)
    }
}
