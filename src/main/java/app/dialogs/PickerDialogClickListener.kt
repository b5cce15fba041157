package app.dialogs

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.Toast
import com.dallefen.haiker.model.MyMap
import logging.Logger
import pickers.ImportRequest

/**
 * The map pickers' buttons: 0 MapPickerDialog's OK -> onMapSelected(map, checked); 1 ButtonMapPickerDialog's OK ->
 * importAction(MapSelected(map)); 2 its extra button -> importAction(ImportRequest), then close.
 * These are DialogClickListener kinds 0 and 1 and SettingsClickHandler kind 2, whose other kinds need the map and
 * settings screens; once those compile, the pickers can point at them.
 */
class PickerDialogClickListener(val target: Any, val kind: Int) : DialogInterface.OnClickListener, View.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = onClick(null)

    override fun onClick(view: View?) {
        when (kind) {
            0 -> with(target as MapPickerDialog) {
                onMapSelected?.invoke((binding!!.secondView as Spinner).selectedItem as MyMap, (binding!!.firstView as CheckBox).isChecked)
            }
            1 -> with(target as ButtonMapPickerDialog) {
                try {
                    importAction?.invoke(MapSelected((binding!!.secondView as Spinner).selectedItem as MyMap))
                } catch (exception: Exception) {
                    Logger.logException(exception)
                    Toast.makeText(requireContext(), 2131886818, Toast.LENGTH_LONG).show()
                }
            }
            else -> with(target as ButtonMapPickerDialog) {
                importAction?.invoke(ImportRequest)
                dismiss()
            }
        }
    }
}
