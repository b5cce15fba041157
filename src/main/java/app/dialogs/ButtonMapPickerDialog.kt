/*
 * Builds a dialog in which the user picks one MyMap from a spinner, with an extra button and a
 * positive action. onCreateDialog inflates the layout and checks its three required views in
 * order. It keeps the button and spinner in a PickerBinding, fills the spinner from the "maps"
 * list in the fragment arguments, and hands this fragment to the click listeners. The caller must
 * put "maps" into the arguments before the dialog is created, since requireArguments and the cast
 * both throw otherwise.
 */
package app.dialogs

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.maps.ui.SettingsClickHandler
import bindings.PickerBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap

class ButtonMapPickerDialog : DialogFragment() {
    /**
     * Set in onCreateDialog and cleared in onDestroyView; firstView holds the button and
     * secondView the spinner.
     */
    var binding: PickerBinding? = null

    @JvmField
    var importAction: ((PickerEvent) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate( 2131492938, null, false )
        // Bind the layout's views; missingId tracks the view that failed to bind
        var missingId = 2131296464
        val button = ViewBindings.findChildViewById<View>(view, 2131296464) as Button?
        if (button != null) {
            // The check moves on only if the button was found. For example, if the spinner is
            // missing, missingId is left at the spinner's ID when the throw is reached.
            missingId = 2131297054
            val spinner = ViewBindings.findChildViewById<View>(view, 2131297054) as Spinner?
            if (spinner != null) {
                missingId = 2131297103
                // The text view only has to be present; it is not stored in the binding.
                if (ViewBindings.findChildViewById<View>(view, 2131297103) as TextView? != null) {
                    binding = PickerBinding(view as ConstraintLayout, button, spinner)
                    val context = requireContext()
                    val args = requireArguments()
                    val maps = (if (Build.VERSION.SDK_INT >= 33) args.getSerializable("maps", ArrayList::class.java) else {
                        @Suppress("DEPRECATION")
                        args.getSerializable("maps") as? ArrayList<*>
                    }) as List<MyMap>
                    // ArrayAdapter shows each MyMap in the spinner rows through its toString().
                    val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, maps)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    (binding!!.secondView as Spinner).adapter = adapter

                    (binding!!.firstView as Button).setOnClickListener(SettingsClickHandler(this, 2))

                    // The button above passes this fragment with code 2 to SettingsClickHandler,
                    // and the positive button passes it with code 1 to DialogClickListener.
                    val d = MaterialAlertDialogBuilder(requireContext()).apply {
                        setTitle( R.string.draw_using_the_same_parameters )
                        setView(binding!!.root as ConstraintLayout)
                        setPositiveButton( R.string.draw_using_the_same_parameters, DialogClickListener(this@ButtonMapPickerDialog, 1) )

                        // With no listener, a tap on the negative button only closes the dialog.
                        setNegativeButton( 2131886158, null )
                    }.create()

                    return d
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of the
        // first missing view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the inflated views so the fragment does not keep them after its
        // view is gone.
        binding = null
    }
}
