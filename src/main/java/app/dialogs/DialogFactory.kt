/*
 * Creates dialog fragments with their argument bundles and shows delete-confirmation alerts. The
 * two new* methods only store their parameters under fixed keys, so those keys must match what
 * ChangeIconDialog and ColorPickerDialog read. showConfirmDialogWithListener is a flag-driven
 * wrapper over showConfirmDialog.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dallefen.haiker.R
import com.dallefen.haiker.dialog.ChangeIconDialog
import com.dallefen.haiker.dialog.ColorPickerDialog

object DialogFactory {
    fun newChangeIconDialog( selectedIcon: String, isPro: Boolean ): ChangeIconDialog {
        val dialog = ChangeIconDialog()
        val args = Bundle().apply {
            putString( "selected_icon", selectedIcon )
            putBoolean( "is_pro", isPro )
        }

        dialog.arguments = args

        return dialog
    }

    fun newColorPickerDialog(selectedColor: Int, @StringRes title: Int, allowNoFill: Boolean): ColorPickerDialog {
        val dialog = ColorPickerDialog()
        val args = Bundle().apply {
            putInt( "selected_color", selectedColor )
            putBoolean( "allow_no_fill", allowNoFill )
            // The palette resource is always R.array.colors; callers cannot choose another one.
            putInt( "colors_res", R.array.colors )
            putInt("title", title)
        }

        dialog.arguments = args

        return dialog
    }

    fun showConfirmDialog( context: Context, name: String, action: (() -> Unit)? ) {
        // Example: name "Lake" puts " (Lake)" into the warning text, while an empty name adds
        // nothing.
        val n = if (name.length > 0) " ($name)" else ""
        MaterialAlertDialogBuilder( context ).apply {
            setIcon( R.drawable.ic_delete )
            setTitle( R.string.delete )
            setMessage( context.getString(R.string.delete_warning, n ) )

            // With an action the alert gets confirm and cancel buttons. Without one it shows a
            // single dismiss button, so it only informs.
            if ( action != null ) {
                setPositiveButton( 2131886603, ConfirmClickListener(action, 1) )
                setNegativeButton( 2131886560, null )
            } else {
                setNegativeButton( 2131886587, null )
            }
        }.show()
    }

    fun showConfirmDialogWithListener(context: Context, listener: (() -> Unit)?, flags: Int) {
        // Bit 4 of flags drops the listener. With flags 4, 4 and 4 = 4, so null is passed and only
        // a dismiss button appears; flags 0 keeps the listener. The name is always empty here.
        showConfirmDialog(context, "", listener.takeIf { (flags and 4) == 0 })
    }
}
