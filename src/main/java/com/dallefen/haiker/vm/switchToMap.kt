/*
 * Stores the map id as last opened and publishes it; any failure is logged and shown as a switch
 * error.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import logging.Logger

internal fun MapViewModel.switchToMap(mapId: Int) {
    try {
        settings.setLastOpenedMapId(mapId)
        mapIdLiveData.value = mapId
    } catch (e: Exception) {
        Logger.error("Failed to switch map", e)
        showError(R.string.map_switch_error)
    }
}
