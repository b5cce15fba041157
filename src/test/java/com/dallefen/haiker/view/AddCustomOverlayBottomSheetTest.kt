/*
 * Shows the add-overlay bottom sheet through the dialog host and types into its name and URL
 * fields, checking after each edit whether save is enabled and which error the URL field shows.
 * Saving must then hand exactly one overlay, with a non-empty id, to the callback and remove the
 * sheet.
 */
package com.dallefen.haiker.view

import android.view.View
import android.widget.EditText
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.DialogHost
import com.dallefen.haiker.tiles.CustomMapOverlay
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddCustomOverlayBottomSheetTest {
    @Test
    fun saveIsEnabledOnlyForANamedValidAllowedUrl() {
        val saved = mutableListOf<CustomMapOverlay>()
        val sheet = DialogHost.show(AddCustomOverlayBottomSheet(onSave = { saved += it }))
        val view = sheet.requireView()
        val name = view.findViewById<EditText>(R.id.nameInput)
        val url = view.findViewById<EditText>(R.id.urlInput)
        val save = view.findViewById<View>(R.id.saveButton)
        // Read again on each call, because the layout's error follows the current URL text; null
        // means no error is set.
        val urlError = { view.findViewById<TextInputLayout>(R.id.urlLayout).error?.toString() }
        assertFalse(save.isEnabled)

        name.setText("Topo")
        url.setText("tiles.example.com/{z}/{x}/{y}.png")
        // Without a scheme the text is not a web address; plain http passes that check but is
        // refused, and only https clears the error and enables save.
        assertEquals(false to "Not a valid web address", save.isEnabled to urlError())
        url.setText("http://tiles.example.com/{z}/{x}/{y}.png")
        assertEquals(false to "This address is not allowed", save.isEnabled to urlError())
        url.setText("https://tiles.example.com/{z}/{x}/{y}.png")
        assertEquals(true to null, save.isEnabled to urlError())
        // A valid URL alone is not enough: emptying the name disables save again.
        name.setText("")
        assertFalse(save.isEnabled)

        name.setText("Topo")
        save.performClick()
        DialogHost.idle()
        assertEquals(listOf("Topo" to "https://tiles.example.com/{z}/{x}/{y}.png"), saved.map { it.name to it.url })
        assertTrue(saved.single().id.isNotEmpty())
        assertFalse(sheet.isAdded)
    }
}
