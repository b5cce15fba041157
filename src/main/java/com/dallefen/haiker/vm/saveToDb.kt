/*
 * Assigns each figure to groupId and saves them through the map repository; a false result or an
 * exception shows the import error and clears loading.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import logging.Logger

internal fun MapViewModel.saveToDb(mapFigures: List<MapFigure>, groupId: Int?) {
    setLoading(true)

    try {
        mapFigures.forEach { it.group = groupId }

        if (!mapRepository.save(mapFigures)) {
            showError(R.string.map_import_error)
            setLoading(false)
        }
    } catch (e: Exception) {
        showError(R.string.map_import_error)
        Logger.error("Failed to save to database", e)
        setLoading(false)
    }
}
