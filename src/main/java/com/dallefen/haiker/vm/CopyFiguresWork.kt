/*
 * Copies or moves a selection of tracks and waypoints to another map, under a loading flag. Each
 * figure is duplicated with a fresh random id and the target map id, then inserted in bulk by
 * type. Originals are deleted only afterwards, and only when the caller asks for a move. Any
 * exception is logged and reported to the user as a generic error message.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import logging.Logger

internal fun MapFiguresVM.copyFiguresWork(figures: List<MapFigure>, deleteOriginal: Boolean, context: Context, toMapId: Int) {
    setLoading(true)
    try {
        val tracks = figures.filterIsInstance<Track>()
        val waypoints = figures.filterIsInstance<WayPoint>()

        val copiedTracks = ArrayList<Track>(tracks.size)
        for (track in tracks) {
            val newColor = track.color
            // A new UUID keeps the copy from overwriting the source row, and the color taken
            // before copying is set on the result.
            val t = track.copy(id = java.util.UUID.randomUUID().toString()).copy(mapId = toMapId)
            t.color = newColor
            copiedTracks.add(t)
        }

        if (copiedTracks.isNotEmpty()) {
            figuresRepository.insert(copiedTracks)
        }

        val copiedWaypoints = ArrayList<WayPoint>(waypoints.size)
        for (waypoint in waypoints) {
            // Each copied waypoint gets a fresh UUID and the target map id, and keeps the
            // original's color.
            val w: WayPoint = waypoint.copy(id = java.util.UUID.randomUUID().toString()).copy(mapId = toMapId).copy(color = waypoint.color)
            copiedWaypoints.add(w)
        }

        if (copiedWaypoints.isNotEmpty()) {
            figuresRepository.insert(copiedWaypoints)
        }

        // Deletion runs only after both inserts, so an exception during copying skips it and the
        // originals stay in place.
        if (deleteOriginal) {
            if (tracks.isNotEmpty()) {
                figuresRepository.deleteTracks(tracks)
            }
            if (waypoints.isNotEmpty()) {
                figuresRepository.deleteWayPoints(waypoints)
            }
        }
    } catch (e: java.lang.Exception) {
        Logger.d(e)
        events.value = ShowMessage(context.getString(R.string.unexpected_error_occurred))
    } finally {
        setLoading(false)
    }
}
