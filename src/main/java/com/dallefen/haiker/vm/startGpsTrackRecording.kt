/*
 * Starts the creator, turns follow mode off, then starts the recording service with a start
 * action.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.vm.FollowModeOff.INSTANCE as FollowModeOff

internal fun MapViewModel.startGpsTrackRecording() {
    creator.start()
    recordingState.value = FollowModeOff
    recordingService.start(RecordingStartAction(this, 1))
}
