package com.dallefen.haiker.vm

fun MapVM.openQuickMapSelection() {
    // postValue lets this be called from a background thread.
    groupsLiveData.postValue(QuickMapSelectEvent(figureRepository.dao.getAllGroups()))
}
