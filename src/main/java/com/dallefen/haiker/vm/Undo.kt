/*
 * Restores the current track's coordinates from a saved point list and reapplies the track,
 * without suspending.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.MapPoint

internal fun undo(vm: TrackPointsVM, last: List<MapPoint>, context: Context) {
    vm.loading.value = true
    val track = vm.trackState.value?.track!!
    track.coordinates = last.toList()
    vm.applyTrack(context, track)
    vm.loading.value = false
}
