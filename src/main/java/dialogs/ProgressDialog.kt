package dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A spinner with a message line that the user can't dismiss, shown while the app works. */
class ProgressDialog : DialogFragment() {
    var messageView: TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.dialog_progress, null, false)
        messageView = view.findViewById(R.id.progressMessage)
        isCancelable = false
        return MaterialAlertDialogBuilder(requireContext()).setView(view).create()
    }
}
