/*
 * Runs GPS recording as a foreground service whose ongoing notification shows the latest fix. A
 * start request posts the notification and registers this service for GPS updates. Each fix
 * re-posts the notification under the same id, so it replaces the first one. A stop request
 * unregisters the listener and removes the notification.
 */
package com.dallefen.haiker.util

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.dallefen.haiker.R

/**
 * Keeps a GPS recording alive as a foreground service, its notification showing the last fix.
 * An intent with the extra "stop" ends it.
 */
class LocationUpdateService : Service(), LocationListener {

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The location permission is not checked here, so it has to be granted before the start intent
     * is sent.
     */
    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A null intent, as after a sticky restart, is not a stop request, so recording starts
        // again.
        if (intent?.getBooleanExtra("stop", false) == true) {
            locationManager.removeUpdates(this)
            stopForeground(true)
            stopSelf()
            // Not sticky, so the system does not bring a stopped recording back.
            return START_NOT_STICKY
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.recording_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        startForeground(NOTIFICATION_ID, buildNotification(null))
        // Asks for a GPS fix every second with no minimum distance, delivered on the main thread.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper())
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        Log.i("LocationUpdateService", "New location: $location")
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, buildNotification(location))
    }

    /**
     * With no fix yet the content text is null, so only the title shows.
     */
    fun buildNotification(location: Location?): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Notification.Builder(this, CHANNEL) else Notification.Builder(this)
        return builder.setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(getString(R.string.recording_notification_title))
            .setContentText(location?.let { "${it.latitude}, ${it.longitude}" })
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL = "recording"
        private const val NOTIFICATION_ID = 12345678

        fun intentFactory(context: Context) = Intent(context, LocationUpdateService::class.java)

        fun startIntent(context: Context) = intentFactory(context)

        fun stopIntent(context: Context): Intent = intentFactory(context).putExtra("stop", true)
    }
}
