/*
 * Handles taps in the marking-mode bottom sheet, where action decides what a tap does. Codes 0, 1
 * and 2 send a ModeSelected for precise, free-draw and free-tap marking to the sheet's viewModel
 * callback and then close the sheet. Codes 0 and 2 first log a Firebase Analytics event. Any other
 * code opens a web link in an external app and leaves the sheet open.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.dialog.MarkingModeSelectionBottomSheet
import com.dallefen.haiker.util.Fa
import com.google.firebase.analytics.FirebaseAnalytics

class MarkingModeClickListener(
        val sheet: MarkingModeSelectionBottomSheet,
        val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val context: Context = sheet.requireContext()
                val event = Fa.MarkingModeSelection.Precise
                // Bundle(0) is an empty parameter bundle, so only the event name is logged.
                FirebaseAnalytics.getInstance(context).logEvent(event.id, Bundle(0))

                // With a null viewModel the mode is not delivered, but sheet.dismiss() still runs.
                sheet.viewModel?.invoke(ModeSelected(MarkingMode.PRECISE))
                sheet.dismiss()
            }
            1 -> {
                // Unlike the other two modes, free draw logs no analytics event.
                sheet.viewModel?.invoke(ModeSelected(MarkingMode.FREE_DRAW))
                sheet.dismiss()
            }
            2 -> {
                val context: Context = sheet.requireContext()
                val event = Fa.MarkingModeSelection.FreeTap
                FirebaseAnalytics.getInstance(context).logEvent(event.id, Bundle(0))

                sheet.viewModel?.invoke(ModeSelected(MarkingMode.FREE_TAP))
                sheet.dismiss()
            }
            else -> {
                var context: Context = sheet.requireContext()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/shorts/caKDtQ-wKrc"))
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not
                    // an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, R.string.error_start_internet_app, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
