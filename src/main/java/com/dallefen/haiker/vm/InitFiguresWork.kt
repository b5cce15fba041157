/*
 * Suspends for 500 ms on each side of attaching the figures LiveData for the map to the figures
 * mediator. It then clears the loading flag but never sets it, so a caller is expected to set it
 * beforehand.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.LiveData
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.view.ObserverFunctionAdapter
import kotlinx.coroutines.delay

internal suspend fun MapFiguresVM.initFiguresWork(map: MyMap) {
    delay(500)
    val liveData: LiveData<List<MapFigure>> = figuresRepository.getFiguresByMapId(map.id)
    figures.addSource(liveData, ObserverFunctionAdapter(MyMapsObserver(this@initFiguresWork, 2), 1))
    delay(500)
    setLoading(false)
}
