package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import logging.Logger

internal fun MapVM.updateWaypoint(point: WayPoint) {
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
