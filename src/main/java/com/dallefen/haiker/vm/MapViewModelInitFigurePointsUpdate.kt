/*
 * Switches the screen to the track's figure type and starts the creator editing the track's id,
 * points, type and color on the given map. Failures are logged and shown as a generic error.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import logging.Logger
import app.map.MapEditorBase

internal suspend fun MapViewModel.runInitFigurePointsUpdate(track: Track, map: MapEditorBase) {
    setLoading(true)
    try {
        fragmentState.value = FigureTypeSelected(track.type)
        creatorState.startEditing(
            id = track.id,
            points = track.points,
            map = map,
            figureType = track.type,
            figureColor = track.renderColor
        )
    } catch (e: Exception) {
        Logger.d(e)
        showError(R.string.error_unknown)
    }
    setLoading(false)
}
