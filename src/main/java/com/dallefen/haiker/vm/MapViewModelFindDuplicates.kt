/*
 * Looks for duplicates in the given map and posts the outcome: a generic error for null, the list
 * when non-empty, otherwise NoDuplicates.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R

internal suspend fun MapViewModel.runFindDuplicates(mapId: Int?) {
    setLoading(true)
    val result = duplicatesRepository.find(mapId)
    when {
        result == null -> showError(R.string.error_unknown)
        result.isNotEmpty() -> uiEvent.postValue(DuplicatesFound(result))
        else -> uiEvent.postValue(NoDuplicates)
    }
    setLoading(false)
}
