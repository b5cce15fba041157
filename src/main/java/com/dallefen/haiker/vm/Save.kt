/*
 * Writes the view model's current track through the repository, and posts Done only after that
 * suspend call returns.
 */
package com.dallefen.haiker.vm

import core.Event

internal suspend fun save(vm: TrackPointsVM) {
    vm.loading.value = true
    val track = vm.trackState.value?.track!!
    vm.repository.saveTrack(track)
    vm.loading.value = false
    vm.events.value = Event(UiEvents.Done)
}
