/*
 * Deletes a waypoint through the DAO; the success path and the catch both clear the loading flag,
 * and the catch also shows a generic error.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.WayPoint
import logging.Logger

internal suspend fun MapViewModel.runDeleteWaypoint(point: WayPoint) {
    try {
        setLoading(true)
        repository.dao.deleteWaypoint(point)
        setLoading(false)
    } catch (e: Exception) {
        Logger.d(e)
        showError(R.string.error_unknown)
        setLoading(false)
    }
}
