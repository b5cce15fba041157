/*
 * Chooses its work by kind at each tap. The icon choice opens a dialog that is told whether the
 * user is Pro. Both selection changes go through the view model with the adapter's figures.
 */
package com.dallefen.haiker.view

import app.dialogs.DialogFactory

/** The import screen's more-actions items: 0 pick the waypoints' icon, 1 select all, 2 deselect all. */
class ImportMenuAction(val activity: MapFiguresImportActivity, val kind: Int) : () -> Unit {

    override fun invoke() {
        val viewModel = activity.viewModel
        when (kind) {
            0 -> DialogFactory.newChangeIconDialog(viewModel.iconPath, viewModel.billing.isPro()).also {
                // The icon picked in the dialog goes to MapFiguresImportAction kind 9.
                it.onIconSelected = MapFiguresImportAction(activity, 9)
            }.show(activity.supportFragmentManager, null)

            1 -> {
                // Each adapter item is flagged before the view model is told of the full
                // selection.
                activity.adapter.allItems.forEach { it.isSelected = true }
                viewModel.selectMutableClickableContentList(activity.adapter.figures)
            }

            else -> viewModel.clearSelection(activity.adapter.figures)
        }
    }
}
