/*
 * Handles the two backup buttons, and kind chooses which. For a pro user, kind 0 opens the system
 * folder picker, and any other kind opens a picker for a file of any application MIME type. A user
 * without pro is shown the upgrade prompt instead.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.view.View

class BackupClickListener(
    val fragment: BackupFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                if (fragment.sharedViewModel.value.billing.isPro()) {
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).let {
                        // The fragment's result handling tells this folder result from the file
                        // picker result by request code: 43534 here and 2324 below.
                        fragment.startActivityForResult(
                            it,
                            43534
                        )
                    }
                } else {
                    // The upgrade prompt is shown with an empty string and true as its arguments.
                    fragment.sharedViewModel.value.showProUpgrade(fragment.requireContext(), "", true)
                }
            }

            else -> {
                if (fragment.sharedViewModel.value.billing.isPro()) {
                    // type is set on the intent before it is started, so the picker is limited to
                    // application MIME types.
                    Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "application/*"
                        fragment.startActivityForResult(this, 2324)
                    }
                } else {
                    fragment.sharedViewModel.value.showProUpgrade(fragment.requireContext(), "", true)
                }
            }
        }
    }

}
