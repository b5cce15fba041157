package com.dallefen.haiker.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import com.dallefen.haiker.vm.RecordingStartAction

/** The application context and the GPS refresh interval in seconds; the source of GPS fixes. */
class ContextHolder(val context: Context, val gpsRefreshInterval: Double) {
    private val locationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Feeds GPS fixes to [action] until the recorded track's listener is removed. */
    @SuppressLint("MissingPermission")
    fun start(action: RecordingStartAction) {
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, (gpsRefreshInterval * 1000).toLong(), 0f, action, Looper.getMainLooper()
        )
        action.viewModel.creator.figureInfo.value?.trackDraftListener = action
    }

    fun stop(action: RecordingStartAction) = locationManager.removeUpdates(action)

    companion object {
        const val TAG = "ContextHolder"
    }
}
