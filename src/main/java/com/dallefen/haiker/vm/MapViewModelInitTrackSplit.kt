/*
 * Starts a track split: launches startTrackSplit on the main dispatcher without waiting for it,
 * then has the splitter prepare the track on the given map.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.map.MapEditorBase

internal suspend fun MapViewModel.runInitTrackSplit(track: Track, map: MapEditorBase) {
    setLoading(true)

    try {
        viewModelScope.launch(Dispatchers.Main) { startTrackSplit() }
        splitter.initSplit(track, map)
    } catch (e: Exception) {
        Logger.d(e)
        showError(R.string.error_unknown)
    }
    setLoading(false)

}
