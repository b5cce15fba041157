/*
 * Offers a track for copying by posting all groups from the DAO, with the current map placed
 * first.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

internal suspend fun MapViewModel.runInitTrackCopy(track: Track) {
    setLoading(true)
    val allMaps = groupRepository.dao.getAllGroups().toMutableList()
    // The current map must be set, or the !! throws.
    val currentMap = currentMap.value!!
    // the current map is offered first
    allMaps.remove(currentMap)
    allMaps.add(0, currentMap)
    uiEvent.postValue(
        InitTrackCopy(
            track = track,
            maps = ArrayList(allMaps)
        )
    )
    setLoading(false)
}
