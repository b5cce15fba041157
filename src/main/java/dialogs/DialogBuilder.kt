/*
 * Collects an alert dialog's settings in a mutable Params object, through chained setters that
 * return the builder itself. The settings reach a MaterialAlertDialogBuilder only when create
 * runs. show calls create, so every show builds a new dialog from the params as they are at that
 * moment. iconId, view and cancelable have no setter and are written on params directly.
 */
package dialogs

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** An alert dialog whose parts are set one by one in [params], then built in the app's Material style. */
class DialogBuilder(val context: Context) {
    /**
     * Defaults give no icon, a cancelable dialog and no buttons. A button whose text stays null is
     * left out of the dialog.
     */
    class Params {
        var iconId = 0
        var title: CharSequence? = null
        var message: CharSequence? = null
        var view: View? = null
        var cancelable = true
        var positiveButtonText: CharSequence? = null
        var positiveButtonListener: DialogInterface.OnClickListener? = null
        var negativeButtonText: CharSequence? = null
        var negativeButtonListener: DialogInterface.OnClickListener? = null
        var neutralButtonText: CharSequence? = null
        var neutralButtonListener: DialogInterface.OnClickListener? = null
    }

    val params = Params()

    /**
     * The resource is turned into text at once, with the builder's context, and only the text is
     * kept.
     */
    fun setTitle(resId: Int) = apply { params.title = context.getString(resId) }

    fun setMessage(resId: Int) = apply { params.message = context.getString(resId) }

    /**
     * The listener may be null and the button is still added. A click then just closes the dialog.
     */
    fun setPositiveButton(resId: Int, listener: DialogInterface.OnClickListener?) = apply {
        params.positiveButtonText = context.getString(resId)
        params.positiveButtonListener = listener
    }

    fun setNegativeButton(resId: Int, listener: DialogInterface.OnClickListener?) = apply {
        params.negativeButtonText = context.getString(resId)
        params.negativeButtonListener = listener
    }

    fun setNeutralButton(resId: Int, listener: DialogInterface.OnClickListener?) = apply {
        params.neutralButtonText = context.getString(resId)
        params.neutralButtonListener = listener
    }

    fun create(): AlertDialog = MaterialAlertDialogBuilder(context).apply {
        // An iconId of 0 means no icon is set.
        if (params.iconId != 0) setIcon(params.iconId)
        setTitle(params.title)
        setMessage(params.message)
        params.view?.let { setView(it) }
        setCancelable(params.cancelable)
        // Each button is added only if its text was set. Its listener is passed on as stored, null
        // included.
        params.positiveButtonText?.let { setPositiveButton(it, params.positiveButtonListener) }
        params.negativeButtonText?.let { setNegativeButton(it, params.negativeButtonListener) }
        params.neutralButtonText?.let { setNeutralButton(it, params.neutralButtonListener) }
    }.create()

    /**
     * Returns the dialog already shown, so the caller can dismiss it or reach its buttons.
     */
    fun show(): AlertDialog = create().also { it.show() }
}
