package com.dallefen.haiker.util

import android.app.Activity
import android.widget.Toast
import app.dialogs.LambdaDispatcher
import com.dallefen.haiker.R
import app.maps.ui.MultiActionClickHandler
import app.maps.ui.SettingsClickHandler
import com.google.android.material.snackbar.Snackbar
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
    @JvmField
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

    /** The update is downloaded: offers to restart into it (SettingsClickHandler 5 completes the update). */
    fun onUpdateDownloaded() {
        val bar = Snackbar.make(activity.findViewById(android.R.id.content), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
        bar.setAction(R.string.update_restart, MultiActionClickHandler(4, bar, SettingsClickHandler(this, 5))).show()
    }

    companion object {
        const val TAG = "InAppUpdateManager"
        const val REQUEST_UPDATE = 4521
    }
}
