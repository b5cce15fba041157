/*
 * Builds an import dialog where the user chooses one MyMap from a spinner, next to a check box.
 * onCreateDialog checks that the check box, spinner and text view exist, in that order, and keeps
 * the first two in a PickerBinding. It then fills the spinner from the "maps" argument and wires
 * the positive button to DialogClickListener with code 0 and this fragment. The caller must put a
 * serializable list of MyMap under "maps" before showing the dialog. onMapSelected is a nullable
 * hook typed to take a map and a Boolean.
 */
package app.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import bindings.PickerBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap

/**
 * The class-wide suppression covers the cast to List<MyMap>. At runtime that cast checks only that
 * the value is a List, not the type of its elements.
 */
@Suppress("UNCHECKED_CAST")
class MapPickerDialog : DialogFragment() {
    /**
     * Non-null only from onCreateDialog() until onDestroyView; the !! uses below rely on it being set a few
     * lines earlier.
     */
    var binding: PickerBinding? = null

    /**
     * Stays null until a caller assigns it, so any call has to go through a null check.
     */
    var onMapSelected: ((MyMap, Boolean) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate( 2131492937, null, false )
        // Bind the layout's views; missingId tracks the view that failed to bind
        var missingId = 2131296484
        val checkBox = ViewBindings.findChildViewById<View>(view, 2131296484) as CheckBox?
        if (checkBox != null) {
            // Example: if the check box and spinner exist but the text view does not, missingId
            // ends as the text view's ID.
            missingId = 2131297054
            val spinner = ViewBindings.findChildViewById<View>(view, 2131297054) as Spinner?
            if (spinner != null) {
                missingId = 2131297103
                // The text view must exist, but it is not kept in the binding.
                if (ViewBindings.findChildViewById<View>(view, 2131297103) as TextView? != null) {
                    binding = PickerBinding(view as ConstraintLayout, checkBox, spinner)
                    val context = requireContext()
                    val args = requireArguments()
                    // API 33 and up reads through the typed getSerializable; older versions use the deprecated
                    // getSerializable. A missing or non-list "maps" gives null, and the cast to
                    // List<MyMap> then throws.
                    val maps = (if (Build.VERSION.SDK_INT >= 33) args.getSerializable("maps", ArrayList::class.java) else {
                        @Suppress("DEPRECATION")
                        args.getSerializable("maps") as? ArrayList<*>
                    }) as List<MyMap>
                    // Spinner rows show each MyMap's toString(); an empty list gives an empty
                    // spinner.
                    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, maps)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (binding!!.secondView as Spinner).adapter = adapter

                    val d = MaterialAlertDialogBuilder(requireContext()).apply {
                        setTitle( R.string.import_figures )
                        setView(binding!!.root as ConstraintLayout)
                        // Passes code 0 and this fragment; ButtonMapPickerDialog passes code 1 to
                        // the same listener class.
                        setPositiveButton( R.string.import_figures, DialogClickListener(this@MapPickerDialog, 0) )

                        // With no listener, the negative button only closes the dialog.
                        setNegativeButton( 2131886158, null )
                    }.create()

                    return d
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the inflated views after the fragment's view is gone.
        binding = null
    }
}
