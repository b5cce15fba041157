/*
 * Loads a track by id from the repository store into the view model; an unknown id posts Done and
 * returns early.
 */
package com.dallefen.haiker.vm

import android.content.Context
import core.Event

internal suspend fun init(vm: TrackPointsVM, trackId: String, context: Context) {
    vm.loading.value = true
    val track = vm.repository.store.getTrack(trackId)
    if (track == null) {
        vm.loading.value = false
        vm.events.value = Event(UiEvents.Done)
        return
    }
    vm.trackHash = track.hashCode()
    vm.applyTrack(context, track)
    vm.loading.value = false
}
