/*
 * Sends a track's edited points to the API, after converting them, and then refreshes the view
 * model.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import logging.Logger

internal fun MapViewModel.updateTrackPoints(trackId: String, points: List<MapPoint>) {
    setLoading(true)

    try {
        repository.api.updateTrackPoints(trackId, repository.converter.fromMapPointsList(points))

        refresh()
    } catch (e: Exception) {
        Logger.d(e)

        showError(R.string.error_common)

        // Only the failure path clears loading here; on success loading stays set when refresh is
        // called.
        setLoading(false)
    }
}
