package com.dallefen.haiker.util

import android.app.Activity
import android.widget.Toast
import app.dialogs.LambdaDispatcher
import com.dallefen.haiker.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.ktx.requestAppUpdateInfo
import logging.Logger

/**
 * Play in-app updates: checks for a newer version, downloads it in the background (flexible flow)
 * and offers to restart once it is downloaded. Without the Play Store the check fails and is logged;
 * a check the user asked for says so.
 */
class InAppUpdateManager(private val activity: Activity) {
    val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    val installStateUpdatedListener = InstallStateUpdatedListener { state -> LambdaDispatcher(this, 11)(state) }

    init {
        appUpdateManager.registerListener(installStateUpdatedListener)
    }

    suspend fun checkForUpdate(requestedByUser: Boolean) {
        try {
            val info = appUpdateManager.requestAppUpdateInfo()
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                appUpdateManager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_UPDATE)
            } else if (requestedByUser) {
                Toast.makeText(activity, R.string.update_none, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Logger.warn(TAG, "Update check failed: $e")
            if (requestedByUser) Toast.makeText(activity, R.string.update_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /** The update is downloaded: offers to restart into it. */
    fun onUpdateDownloaded() {
        MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.update_downloaded)
            .setPositiveButton(R.string.update_restart) { _, _ -> appUpdateManager.completeUpdate() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    companion object {
        const val TAG = "InAppUpdateManager"
        const val REQUEST_UPDATE = 4521
    }
}
