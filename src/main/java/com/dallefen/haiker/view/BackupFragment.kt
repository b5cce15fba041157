/*
 * Hosts the backup screen: the backup and restore buttons share one click listener class, told
 * apart by an integer. A document picker's result comes back through onActivityResult, which
 * passes the returned URI to BackupViewModel to save or load a backup with the fragment's context.
 * After the view exists, both the view model's state and its one-off events are observed, each
 * through a BackupStateObserver distinguished by an integer kind.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.FragmentBackupBinding
import com.dallefen.haiker.vm.BackupViewModel
import com.dallefen.haiker.vm.PurchaseViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.ActionBarTitles
import util.viewBinding

class BackupFragment : BaseFragment(R.layout.fragment_backup) {

    internal companion object {

        private const val SAVE_BACKUP_REQUEST = 43534

        private const val LOAD_BACKUP_REQUEST = 2324

        fun newInstance() = BackupFragment()

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker returns something other than RESULT_OK, so nothing is saved or
        // loaded. When data is null, a null URI is passed on unchanged.
        if(requestCode == SAVE_BACKUP_REQUEST && resultCode == AppCompatActivity.RESULT_OK){

            viewModel.saveBackup(requireContext(), data?.data)

        } else if(requestCode == LOAD_BACKUP_REQUEST && resultCode == AppCompatActivity.RESULT_OK){

            viewModel.loadBackup(requireContext(), data?.data)

        }
    }


    private val viewModel: BackupViewModel by viewModel()

    /**
     * Not a delegated property, so callers read the instance through .value; Koin scopes it to the
     * host activity.
     */
    val sharedViewModel: Lazy<PurchaseViewModel> = sharedViewModel()

    private val binding: FragmentBackupBinding by viewBinding(FragmentBackupBinding::bind)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val title = getString(R.string.menu_backup)

        ActionBarTitles.setTitle(this, title)


        binding.backupButton.setOnClickListener(BackupClickListener(this, 0))

        binding.restoreButton.setOnClickListener(BackupClickListener(this, 1))


        observeData(viewModel.state, BackupStateObserver(this, 0))

        observeData(viewModel.events, BackupStateObserver(this, 1))
    }
}
