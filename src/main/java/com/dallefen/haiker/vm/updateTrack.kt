package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import logging.Logger

fun MapVM.updateTrack(track: Track) {
    try {
        // Loading is reset only when the update throws.
        setLoading(true)
        mapRepository.update(track)
    } catch (e: Exception) {
        Logger.debug(e)
        showError(R.string.map_switch_error)
        setLoading(false)
    }
}
