package com.dallefen.haiker.vm

/**
 * Switch to another map.
 */
internal fun MapViewModel.loadMap(mapId: Int) {
    // Saved in settings before observers of mapIdLiveData are notified.
    settings.setLastOpenedMapId(mapId)
    // Assigning value requires the main thread; postValue is not used here.
    mapIdLiveData.value = mapId
}
