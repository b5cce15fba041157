/*
 * Offers a waypoint for copying by posting all groups from the DAO, with the current map placed
 * first.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.WayPoint

internal suspend fun MapViewModel.runInitWaypointCopy(point: WayPoint) {
    setLoading(true)
    val allMaps = groupRepository.dao.getAllGroups().toMutableList()
    // The current map must be set, or the !! throws.
    val currentMap = currentMap.value!!
    // the current map is offered first
    allMaps.remove(currentMap)
    allMaps.add(0, currentMap)
    uiEvent.postValue(
        InitWaypointCopy(
            waypoint = point,
            maps = ArrayList(allMaps)
        )
    )
    setLoading(false)
}
