/*
 * Deletes a track through the DAO while loading is shown, and shows a generic error if the delete
 * throws.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import logging.Logger

internal suspend fun MapViewModel.runDeleteTrack(track: Track) {
    try {
        setLoading(true)
        repository.dao.deleteTrack(track)
    } catch (e: Exception) {
        Logger.d(e)
        showError(R.string.error_unknown)
    }
    setLoading(false)
}
