/*
 * Handles button taps on the bottom sheet shown when pro features are disabled, with one fixed
 * action code per listener. The FAQ and mail branches launch external apps and leave the sheet
 * open. The other branches close it.
 */
package app.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ProDisabledBottomSheet

/**
 * action picks the branch: 0 FAQ page, 1 support email, 2 invoke viewModel then close, anything
 * else only sheet.dismiss().
 */
class ProDisabledClickListener(
        val sheet: ProDisabledBottomSheet,
        val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> { //faq
                var context: Context = sheet.requireContext()
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://trailapp.example/faq"))
                    // FLAG_ACTIVITY_NEW_TASK allows the start from this context even when it is
                    // not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } catch (e: Exception) {
                    // If no app can open the page, the error is printed and a toast is shown
                    // instead of a crash.
                    e.printStackTrace()
                    Toast.makeText(context, R.string.error_start_internet_app, Toast.LENGTH_LONG).show()
                }
            }
            1 -> {//contact
                try {
                    // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the
                    // subject and recipient come prefilled.
                    val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@trailapp.example", null))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Trailapp - PRO License Issue");
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@trailapp.example"))
                    // Started through the fragment, so no task flag is needed; the chooser lets
                    // the user pick which mail app to use.
                    sheet.startActivity(Intent.createChooser(intent, sheet.getString(R.string.send_mail)))
                } catch (e: Exception) {
                    // Unlike the FAQ branch, this branch does not print the stack trace.
                    Toast.makeText(sheet.requireContext(), R.string.error_start_mail_app, Toast.LENGTH_LONG).show()
                }
            }
            2 -> {
                // A null viewModel is skipped, but sheet.dismiss() still runs.
                sheet.viewModel?.invoke()
                sheet.dismiss()
            }
            else -> {//close
                sheet.dismiss()
            }
        }
    }
}
