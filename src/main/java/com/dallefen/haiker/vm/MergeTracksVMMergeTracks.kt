/*
 * Saves the given tracks combined into one track under the new name, can delete the source tracks,
 * and posts MergeFinished or an error message through events.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.MergeFinished.INSTANCE as MergeFinished
import core.Event
import logging.Logger

internal fun MergeTracksVM.mergeTracks(tracks: List<Track>, name: String, deleteMerged: Boolean, context: Context) {
    setLoading(true)

    try {
        repository.saveTrack(listOf(MergeTracksVM.combineTracks(name, tracks)))

        // Deletion runs only after the save returns, so a failed save keeps the source tracks.
        if (deleteMerged) {
            repository.deleteTracks(tracks)
        }

        events.postValue(Event(MergeFinished))
    } catch (e: Exception) {
        Logger.d(e)

        events.postValue(Event(ErrorMessage(context.getString(R.string.error_common))))
    }

    setLoading(false)
}
