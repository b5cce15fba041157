/*
 * Handles the result of an options sheet, and kind chooses which one. Kind 0 records on the map
 * view model whether a track is set on a chosen map. Any other kind handles a settings sheet
 * selection by its key. For "update" it shows the consent form when one is available, and
 * otherwise shows a dialog whose positive button runs FinishActivityClickListener 4. For "reset" it asks for confirmation
 * before running ReverseCallback. The types that arg1 and arg2 must have depend on kind.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.ActivityScopes
import com.dallefen.haiker.util.ConsentDismissListener
import com.minibugdev.sheetselection.SheetSelectionItem
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OptionsActionCallback(
    val kind: Int,
    val arg1: Any?,
    val arg2: Any?
) : (Any, Any) -> Any {
    /**
     * Returns Unit on every path. The casts in each branch throw ClassCastException when kind does
     * not match the objects passed in.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (kind) {
            0 -> {
                val fragment = arg1 as MapFragment
                val track = arg2 as Track
                
                val map = p1 as MyMap
                val isFinished = p2 as Boolean

                // The map's id and the Boolean from the sheet are passed to setTrackInMap together
                // with the track held by this callback.
                fragment.mapViewModel.setTrackInMap(
                    track,
                    map.id,
                    isFinished
                )
            }

            else -> {
                val fragment = arg1 as ActivityScopes
                val settings = arg2 as SettingsFragment
                
                p1 as SheetSelectionItem
                p2 as Int
                
                // A key other than "update" or "reset" leads to no action.
                when (p1.key) {
                    "update" -> {
                        // The form is shown only when the consent information reports a form as
                        // available and the form object is not null. Its dismissal goes to
                        // ConsentDismissListener.
                        if (fragment.consentInformation?.isConsentFormAvailable == true) {
                            fragment.consentForm?.let { form ->
                                form.show(fragment.activity, ConsentDismissListener(fragment))
                            }
                        }
                        // No form can be shown, so explain this and offer an alternative
                        if (fragment.consentInformation?.isConsentFormAvailable != true || fragment.consentForm == null) {
                            // This condition is the exact opposite of the two checks above.
                            // Exactly one path runs: either the form is shown or this fallback
                            // dialog is.
                            MaterialAlertDialogBuilder(settings.requireContext()).apply {
                                setIcon(2131231040)
                                setTitle(2131886237)
                                setMessage(2131886236)
                                setPositiveButton(
                                    2131886658,
                                    FinishActivityClickListener(fragment, 4)
                                )
                                // No listener is attached to the negative button.
                                setNegativeButton(
                                    2131886158,
                                    null
                                )
                            }.show()
                        }
                    }

                    "reset" -> {
                        // Reset never runs straight from the sheet. It runs only from the dialog's
                        // positive button, which passes both the activity scope and the settings
                        // fragment to ReverseCallback.
                        MaterialAlertDialogBuilder(settings.requireContext()).apply {
                            setIcon(2131231040)
                            setTitle(2131886233)
                            setMessage(2131886659)
                            setPositiveButton(
                                2131886657,
                                ReverseCallback(3, fragment, settings)
                            )
                            setNegativeButton(
                                2131886158,
                                null
                            )
                        }.show()
                    }
                }
            }
        }
        return Unit
    }
}
