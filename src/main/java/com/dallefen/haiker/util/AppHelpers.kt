/*
 * Gathers UI helpers: a location permission request, a text-input dialog, a bottom selection
 * sheet, and lazy creation of a shared ActivityScopes instance. Each helper builds its request or
 * UI from the given Context and passes the caller's lambdas on to a listener object
 * (SearchTextWatcher, TextInputShowListener or SelectionSheetListener). The object also acts as an
 * OnFailureListener that only logs.
 */
package com.dallefen.haiker.util

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import android.view.View
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.minibugdev.sheetselection.SheetSelection
import com.minibugdev.sheetselection.SheetSelectionItem
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.ArrayList
import java.util.LinkedHashSet

object AppHelpers : OnFailureListener {

    fun requestLocationPermission(
        context: Context,
        onGranted: () -> Unit,
        onDenied: () -> Unit
    ) {
        val permissionRequest = PermissionRequest(context)
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The request's list is cleared first, so any earlier entries are dropped and exactly
        // these two permissions are present when request is called.
        val requestedPermissions = permissionRequest.permissions
        requestedPermissions.clear()
        requestedPermissions.addAll(permissions)
        permissionRequest.request(SearchTextWatcher(onGranted, onDenied, 0))
    }

    /**
     * Shows a dialog with a TextInputEditText for user input.
     *
     * @param context The context in which the dialog will be shown.
     * @param title The title of the dialog.
     * @param inputText The initial text in the EditText field.
     * @param hint The hint for the TextInputLayout.
     * @param onInput Callback to handle the input text when the dialog is accepted.
     */
    fun showTextInputDialog(
        context: Context,
        title: String,
        inputText: String? = "",
        hint: String,
        positiveText: String? = null,
        onInput: (String) -> Unit
    ) {
        // Inflated with no parent, so the root is attached only through setView below.
        val view = LayoutInflater.from(context).inflate(2131492956, null, false)
        // Bind the dialog's input views; a missing one is reported by its resource name
        var missingId = 2131296669
        val inputEditText = ViewBindings.findChildViewById<View>(view, 2131296669) as TextInputEditText?
        if (inputEditText != null) {
            // Advanced before each lookup, so the thrown message names the first view that was not
            // found.
            missingId = 2131296671
            val inputLayout = ViewBindings.findChildViewById<View>(view, 2131296671) as TextInputLayout?
            if (inputLayout != null) {
                // Throws ClassCastException if the inflated root is not a LinearLayout.
                val root = view as LinearLayout
                inputEditText.setText(inputText)
                inputLayout.hint = hint

                val dialogBuilder = MaterialAlertDialogBuilder(context)
                val params = dialogBuilder
                params.setView(root)
                params.setTitle(title)
                // A null positiveText falls back to a string resource; both buttons get null
                // listeners, and onInput reaches only TextInputShowListener.
                params.setPositiveButton(positiveText ?: context.getString(2131886674), null)
                params.setNegativeButton(context.getString(2131886158), null)
                val dialog = dialogBuilder.create()
                dialog.setOnShowListener(TextInputShowListener(dialog, inputEditText, context, onInput, 0))
                dialog.show()
                return
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun showSelectionSheet(
        context: Context,
        title: String,
        values: List<SelectionOption>,
        selected: Any? = null,
        onSelected: (Any?) -> Unit
    ) {
        // Each item's key is its index as a string, e.g. the third option gets "2".
        val items = values.mapIndexed { index, value ->
            SheetSelectionItem(index.toString(), value.label, value.extra)
        }
        // Compares with equals; when nothing matches, the position is -1.
        val selectedPosition = values.indexOfFirst { it.value == selected }
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            // Reached only when context is a FragmentActivity; otherwise nothing is shown and
            // onSelected is not called.
            val sheet = SheetSelection()
            sheet.arguments = Bundle().apply {
                putInt("SheetSelection:ARGS_THEME", 2131951924)
                putString("SheetSelection:ARGS_TITLE", title)
                putParcelableArrayList("SheetSelection:ARGS_ITEMS", ArrayList(items))
                putInt("SheetSelection:ARGS_SELECTED_POSITION", selectedPosition)
                putBoolean("SheetSelection:ARGS_SHOW_DRAGGED_INDICATOR", false)
                putBoolean("SheetSelection:ARGS_SEARCH_ENABLED", false)
                putString("SheetSelection:ARGS_SEARCH_NOT_FOUND_TEXT", null)
            }
            sheet.onItemClickListener = SelectionSheetListener(0, onSelected, values)
            sheet.show(it, "SheetSelection:TAG")
        }
    }

    /**
     * Double-checked creation: the unlocked read skips the lock once instance is set, and the
     * locked re-check stops two threads from both constructing. Only the first caller's activity
     * is used; later context arguments are ignored.
     */
    fun getRemoteConfigManager(context: FragmentActivity): ActivityScopes =
        ActivityScopes.instance ?: synchronized(this) {
            ActivityScopes.instance ?: ActivityScopes(context).also {
                ActivityScopes.instance = it
            }
        }

    /**
     * Logs the exception only; nothing is retried or rethrown.
     */
    override fun onFailure(e: Exception) {
        Log.e("RemoteConfigManager", "Remote config fetch failed", e)
    }
}
