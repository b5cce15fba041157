/*
 * Deletes the selected tracks and then the selected waypoints under a loading flag, and reports
 * any failure as a generic error message.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import logging.Logger

internal fun MapFiguresVM.deleteMapFiguresWork(selected: List<MapFigure>, context: Context) {
    setLoading(true)
    try {
        // Both calls run even when a type has no entries, and if the track delete throws, the
        // waypoints are not deleted.
        figuresRepository.deleteTracks(selected.filterIsInstance<Track>())
        figuresRepository.deleteWayPoints(selected.filterIsInstance<WayPoint>())
    } catch (e: java.lang.Exception) {
        Logger.d(e)
        events.value = ShowMessage(context.getString(R.string.unexpected_error_occurred))
    } finally {
        setLoading(false)
    }
}
