/*
 * Acts on a target object according to a case number. Case 0 shows or hides the merge screen's
 * overlay container from a Boolean value. Any other case forwards the chosen map to the sheet's
 * listener and then dismisses the sheet.
 */
package com.dallefen.haiker.view

import android.app.Dialog
import android.widget.FrameLayout

import bottomsheet.SheetDialog
import com.dallefen.haiker.model.MyMap
import utils.ViewUtils

/**
 * Shared callback; [classId] selects the behaviour. Case 0 toggles the merge screen's overlay,
 * the other case reports the selected map and closes the quick selection sheet.
 */
class UiCallback(@JvmField val target: Any, @JvmField val classId: Int) : (Any?) -> Any {

	override fun invoke(value: Any?): Any {
		when (classId) {
			0 -> {
				val activity = target as MergeTracksActivity
				val isVisible = value as Boolean?
				val container: FrameLayout = activity.binding.overlayContainer
				// A null value makes the !! throw NullPointerException. Otherwise the flag goes
				// straight to ViewUtils.setVisible.
				ViewUtils.setVisible(container, isVisible!!)
				return Unit
			}
			else -> {
				val sheet = target as QuickMapSelectionBottomSheet
				val map = value as MyMap
				val listener = sheet.mapSelectionListener
				// With no listener set, the selection is not reported, but the sheet still closes
				// below.
				if (listener != null) {
					listener.invoke(MapSelectedAction(map))
				}
				val dialog: Dialog? = sheet.currentDialog
				if (dialog is SheetDialog) {
					// ensureBehavior is called only when the SheetDialog has no behavior yet.
					if (dialog.behavior == null) {
						dialog.ensureBehavior()
					}
					val isHideable = dialog.behavior.hideable
				}
				// Dismissal happens after the listener call, so the listener runs while the sheet
				// is still showing.
				sheet.dismissSheet(false, false)
				return Unit
			}
		}
	}
}
