/*
 * Fetches the map for mapId from the DAO and emits it; a null mapId throws.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.LiveDataScope
import com.dallefen.haiker.model.MyMap

internal suspend fun MapViewModel.emitMyMap(mapId: Int?, liveDataScope: LiveDataScope<MyMap>) {
    figureRepository.dao.getMyMapById(mapId!!).also {
        liveDataScope.emit(it)
    }
}
