/*
 * Saves one edited figure according to its type.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint

internal fun MapFiguresVM.updateFigureWork(figure: MapFigure) {
    setLoading(true)
    try {
        // Tracks are saved through the repository and waypoints directly through the DAO; any
        // other figure type is ignored.
        if (figure is Track) {
            figuresRepository.updateTrack(figure)
        } else if (figure is WayPoint) {
            figuresRepository.dao.updateWaypoint(figure)
        }
    } finally {
        setLoading(false)
    }
}
