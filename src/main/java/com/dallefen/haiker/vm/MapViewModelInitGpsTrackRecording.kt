/*
 * Puts the map screen into GPS track creation, starts the location update service from an intent
 * built for the given context, and then begins recording with the routable and from-outside flags
 * set.
 */
package com.dallefen.haiker.vm

import android.content.Context
import android.os.Build
import com.dallefen.haiker.vm.MapFragmentStateGpsCreate.INSTANCE as MapFragmentStateGpsCreate
import com.dallefen.haiker.util.LocationUpdateService
import androidx.core.content.ContextCompat

internal suspend fun MapViewModel.runInitGpsTrackRecording(context: Context) {
    // The state is set first, so it is already GPS-create when the service and recording start.
    fragmentState.value = MapFragmentStateGpsCreate
    val locationIntent = LocationUpdateService.intentFactory(context)
    // Android O and later need a foreground service start, and older versions use plain
    // startService.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        ContextCompat.startForegroundService(context, locationIntent)
    } else {
        context.startService(locationIntent)
    }
    startRecording(context = context, routable = true, fromOutSide = true)
}
