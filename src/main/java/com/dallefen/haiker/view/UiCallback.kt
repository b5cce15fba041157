/*
 * Acts on a target object according to a case number. Case 0 shows or hides the merge screen's
 * overlay container from a Boolean value. Any other case forwards the chosen map to the sheet's
 * listener and then dismisses the sheet.
 */
package com.dallefen.haiker.view

import android.app.Dialog
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dallefen.haiker.model.MyMap
import androidx.core.view.isVisible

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
				// straight to the container's isVisible.
				container.isVisible = isVisible!!
				return Unit
			}
			else -> {
				val sheet = target as QuickMapSelectionBottomSheet
				val map = value as MyMap
				val listener = sheet.onMapSelected
				// With no listener set, the selection is not reported, but the sheet still closes
				// below.
				if (listener != null) {
					listener.invoke(MapSelected(map))
				}
				val dialog: Dialog? = sheet.dialog
				if (dialog is BottomSheetDialog) {
					// Reading behavior creates it when the BottomSheetDialog has none yet.
					if (dialog.behavior == null) {
						dialog.behavior
					}
					val isHideable = dialog.behavior.isHideable
				}
				// Dismissal happens after the listener call, so the listener runs while the sheet
				// is still showing.
				sheet.dismiss()
				return Unit
			}
		}
	}
}
