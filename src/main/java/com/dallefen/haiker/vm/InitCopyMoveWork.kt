/*
 * Posts every map group as a copy or move target list, with the current map placed first.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

internal fun MapFiguresVM.initCopyMoveWork(currentMap: MyMap) {
    setLoading(true)
    try {
        val maps = myMapsRepository.dao.getAllGroups().toMutableList()
        // The current map is listed first
        maps.remove(currentMap)
        // The current map is added even if the stored list did not contain it.
        maps.add(0, currentMap)
        events.postValue(ShowMaps(maps))
    } finally {
        setLoading(false)
    }
}
