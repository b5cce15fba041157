/*
 * Posts every group from the DAO as an OpenQuickMapSelection event.
 */
package com.dallefen.haiker.vm

fun MapViewModel.openQuickMapSelection() {
    groupsLiveData.postValue(OpenQuickMapSelection(figureRepository.dao.getAllGroups()))
}
