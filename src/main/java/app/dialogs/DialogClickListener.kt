/*
 * Routes a dialog button click to a target chosen by the kind code, and the target must have the
 * type that kind casts to or a ClassCastException is thrown. Kinds 0 and 1 read the MyMap selected
 * in a binding's Spinner, kind 2 calls ReflectionUtils.launchFor with the prompt fragment's
 * activity, and kind 3 runs a FragmentAction. Any other kind invokes a MapFragmentObserver with
 * true. The dialog and button-index arguments are never read.
 */
package app.dialogs

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.FragmentAction
import com.dallefen.haiker.view.MapFragmentObserver
import helpers.ReflectionUtils
import logging.Logger
import prompts.PromptDialogFragment

class DialogClickListener(
    val target: Any,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (kind) {
            0 -> { val c = target as MapPickerDialog
                // binding!! throws if the views are gone; the checkbox state is passed to
                // onMapSelected together with the selection.
                val binding = c.binding!!
                val selectedItem = (binding.secondView as Spinner).selectedItem as MyMap
                c.onMapSelected?.invoke(selectedItem, (c.binding!!.firstView as CheckBox).isChecked)
            }
            1 -> { val viewModel = target as ButtonMapPickerDialog
                // Any exception here, including a null binding or a failed cast, is logged and
                // shown as a long toast instead of propagating.
                try {
                    val binding = viewModel.binding!!
                    val selectedItem = (binding.secondView as Spinner).selectedItem as MyMap
                    viewModel.importAction?.invoke(MapSelected(selectedItem))
                } catch (exception: Exception) {
                    Logger.logException(exception)
                    Toast.makeText(viewModel.requireContext(), 2131886818, Toast.LENGTH_LONG).show()
                }
            }
            2 -> { val c: Fragment = target as PromptDialogFragment
                c.targetFragment
                c.activity
                ReflectionUtils.launchFor(c.activity)
            }
            3 -> { val initializer = target as FragmentAction
                initializer.invoke()
            }
            else -> { val observer = target as MapFragmentObserver
                observer.invoke(true)
            }
        }
    }
}
