package com.dallefen.haiker.vm

import android.content.Context

/** Starts the GPS recording of the map screen once the location permission is granted. */
class StartGpsRecording(val viewModel: MapViewModel, val context: Context) : () -> Unit {
    override fun invoke() {
        viewModel.initGpsTrackRecording(context)
    }
}

/** Runs [onResult] once the notification permission has been answered, granted or not. */
class PermissionResultCallback(val onResult: () -> Unit) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) = onResult()
}
