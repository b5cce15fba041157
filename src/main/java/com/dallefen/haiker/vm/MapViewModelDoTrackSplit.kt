/*
 * Replaces a track with two tracks built from the splitter's result at the chosen point. Each half
 * gets a fresh random id, its given name, and the original's description and color. Both halves
 * are added before the original is removed, then the view refreshes and leaves split mode. A null
 * result and a thrown exception each show their own error.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track
import logging.Logger
import java.util.UUID

internal suspend fun MapViewModel.runDoTrackSplit(
    splitPointId: String,
    track: Track,
    name1: String,
    name2: String,
) {
    setLoading(true)
    try {
        // Null means the splitter could not split at this point id; otherwise the pair's first and
        // second lists become the two new tracks.
        val result = splitter.split(splitPointId)
        if (result == null) {
            showError(R.string.split_points_error)
        } else {


            val newUuid1 = UUID.randomUUID().toString()
            val newTrack1 = Track(
                id = newUuid1,
                name = name1,
                description = track.description,
                color = track.renderColor,
                points = result.first
                    .map { it.point }
                    .toMutableList(),
                type = FigureType.Track,
            )

            val newUuid2 = UUID.randomUUID().toString()
            val newTrack2 = Track(
                id = newUuid2,
                name = name2,
                description = track.description,
                color = track.renderColor,
                points = result.second
                    .map { it.point }
                    .toMutableList(),
                type = FigureType.Track,
            )
            // Added before the original is removed, so if adding throws, the catch skips the
            // removal and the original track stays.
            addTracks(listOf(newTrack1, newTrack2))

            removeTrack(track)


            refresh()
            // The split is done: the screen leaves split mode.
            uiEvents.postValue(MapFragmentStateOverview.INSTANCE)
        }
        setLoading(false)
    } catch (e: Exception) {
        Logger.d(e)
        showError(R.string.split_error)
        setLoading(false)
    }
}
