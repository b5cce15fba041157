package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import logging.Logger

internal fun MapViewModel.updateWaypoint(point: WayPoint) = viewModelScope.launch(Dispatchers.IO) {
    // Room refuses the main thread, where the screen's menus and dialogs call this.
    setLoading(true)

    try {
        repository.api.updateWaypoint(point)
    } catch (e: Exception) {
        Logger.d(e)

        showError(R.string.error_common)

        // Loading is reset only when the update throws.
        setLoading(false)
    }
}
