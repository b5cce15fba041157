/*
 * Maps the backup view model's running flag and events onto the backup screen: the buttons, the
 * last-backup line and toasts.
 */
package com.dallefen.haiker.view

import android.widget.Toast
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentBackupBinding
import com.dallefen.haiker.vm.BackupCreated
import com.dallefen.haiker.vm.BackupRestored
import com.dallefen.haiker.vm.ErrorMessage
import com.dallefen.haiker.vm.LastBackupTime

/**
 * The backup screen's observer: kind 0 takes the view model's state (true while a backup or
 * restore runs, when the buttons are off), any other kind its events.
 */
class BackupStateObserver(val fragment: BackupFragment, val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // The binding is taken from the fragment's current view on every call, so this must only
        // run while that view exists; requireView throws otherwise.
        val binding = FragmentBackupBinding.bind(fragment.requireView())
        when (kind) {
            0 -> {
                // Anything but true, including null, counts as idle and enables both buttons.
                val running = value == true
                binding.backupButton.isEnabled = !running
                binding.restoreButton.isEnabled = !running
            }

            else -> when (value) {
                is BackupCreated -> {
                    // A finished backup both updates the last-backup line and shows its message;
                    // values of other types are ignored.
                    showLastBackup(binding, value.time)
                    showMessage(value.message)
                }
                is BackupRestored -> showMessage(value.message)
                is ErrorMessage -> showMessage(value.message)
                is LastBackupTime -> showLastBackup(binding, value.time)
            }
        }
    }

    private fun showLastBackup(binding: FragmentBackupBinding, time: String) {
        binding.lastBackup.text = fragment.getString(R.string.last_backup, time)
    }

    private fun showMessage(message: String) =
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}
