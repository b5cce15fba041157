package com.dallefen.haiker.util

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics

/** One choice of a list dialog: [id] is what the dialog answers with; [icon] is a drawable or null. */
data class ExportOption(val id: Int, val label: String, val icon: Int?)

/** Asks the user to pick one of [options] ([selected] id checked, if any); [onSelected] gets its id. */
fun Context.showListDialog(title: String, options: List<ExportOption>, selected: Int?, onSelected: (Int) -> Unit) {
    val labels = options.map { it.label }.toTypedArray()
    val builder = MaterialAlertDialogBuilder(this).setTitle(title)
    val pick = { index: Int -> onSelected(options[index].id) }
    if (selected == null) {
        builder.setItems(labels) { _, which -> pick(which) }
    } else {
        builder.setSingleChoiceItems(labels, options.indexOfFirst { it.id == selected }) { dialog, which ->
            dialog.dismiss()
            pick(which)
        }
    }
    builder.show()
}

/** Logs [event] to the app's analytics. */
fun ThemeManager.trackAction(event: Fa.Tracked) = ThemeManager.logEvent(FirebaseAnalytics.getInstance(context), event)
