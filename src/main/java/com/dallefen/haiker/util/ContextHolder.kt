package com.dallefen.haiker.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.dallefen.haiker.vm.RecordingStartAction
import com.google.android.gms.location.LocationRequest

/** The application context and the GPS refresh interval in seconds; the source of GPS fixes. */
class ContextHolder(val context: Context, val gpsRefreshInterval: Double) {
    private val locationManager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** The interval of GPS fixes; the settings screen changes it. */
    val locationRequest: LocationRequest = LocationRequest.create().setInterval((gpsRefreshInterval * 1000).toLong())

    /** Feeds GPS fixes to [action] until the recorded track's listener is removed. */
    @SuppressLint("MissingPermission")
    fun start(action: RecordingStartAction) {
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, locationRequest.interval, 0f, action, Looper.getMainLooper()
        )
        action.viewModel.creator.figureInfo.value?.trackDraftListener = action
    }

    fun stop(action: RecordingStartAction) = locationManager.removeUpdates(action)

    /** Feeds GPS fixes to [listener] while the map follows the position, until [stopFollowing]. */
    @SuppressLint("MissingPermission")
    fun follow(listener: LocationListener) =
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationRequest.interval, 0f, listener, Looper.getMainLooper())

    fun stopFollowing(listener: LocationListener) = locationManager.removeUpdates(listener)

    /** Answers with the last GPS fix, or why there is none. */
    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (LocationResult) -> Any?) {
        callback(
            when {
                !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationDisabled
                else -> locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let(::LocationFound) ?: LocationUnavailable
            }
        )
    }

    companion object {
        const val TAG = "ContextHolder"
    }
}
