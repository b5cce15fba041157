/*
 * Sets the visibility flag on each figure in memory, then saves all waypoints and tracks in one
 * update call.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

internal fun MapFiguresVM.setVisibilityWork(figures: List<MapFigure>, visibility: Boolean) {
    setLoading(true)
    try {
        figures.forEach {
            it.isVisible = visibility
        }
        figuresRepository.dao.updateAll(
            figures.filterIsInstance<WayPoint>(),
            figures.filterIsInstance<Track>(),
        )
    } finally {
        setLoading(false)
    }
}
