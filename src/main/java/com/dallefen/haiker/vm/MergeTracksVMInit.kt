/*
 * Loads the tracks picked for merging and posts them to mergeResult, or posts a MergeConfirmation
 * event instead.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.MergeConfirmation.INSTANCE as MergeConfirmation
import core.Event
import logging.Logger

internal fun MergeTracksVM.init(trackIds: List<String>) {
    var tracks: List<Track>

    setLoading(true)

    try {
        tracks = repository.api.getTracks(trackIds)

        // A merge needs at least two tracks, so getting back zero or one track leads to
        // confirmation, as a failed load does.
        if (tracks.size > 1) {
            mergeResult.postValue(tracks)
        } else {
            events.postValue(Event(MergeConfirmation))
        }
    } catch (e: Exception) {
        Logger.d(e)

        events.postValue(Event(MergeConfirmation))
    }

    // This runs after both paths, so loading is always cleared.
    setLoading(false)
}
