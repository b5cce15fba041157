package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import logging.Logger

fun MapViewModel.updateTrack(track: Track) = viewModelScope.launch(Dispatchers.IO) {
    // Room refuses the main thread, where the screen's menus and dialogs call this.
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
