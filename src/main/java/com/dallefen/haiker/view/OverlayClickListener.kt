/*
 * Handles the save and cancel buttons of the custom overlay bottom sheet, and kind chooses which.
 * Kind 0 builds a CustomMapOverlay from the name and URL fields and passes it to the sheet's
 * onSave. Any other kind calls onDismiss. Both branches then close the sheet.
 */
package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.tiles.CustomMapOverlay
import java.util.UUID

class OverlayClickListener(
    val sheet: AddCustomOverlayBottomSheet,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                // When an existing overlay is being edited, its id is kept, so the saved overlay
                // has the same id. A new overlay gets a random UUID. If onSave is null, nothing is
                // passed on, but the sheet still closes.
                sheet.onSave?.invoke(
                    CustomMapOverlay(
                        id = sheet.overlay?.id ?: UUID.randomUUID().toString(),
                        name = sheet.binding.nameInput.text.toString(),
                        url = sheet.binding.urlInput.text.toString()
                    )
                )
                // The sheet is dismissed whatever the callback did.
                sheet.dismiss()

            }
            else -> {
                // Cancel only notifies the listener, and nothing typed in the fields is passed on.
                sheet.onDismiss?.invoke()
                sheet.dismiss()
            }
        }
    }
}
