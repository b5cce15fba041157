/*
 * Saves a new track from the values in the save dialog and the points the fragment collected. An
 * empty name is replaced with the current time. The track is inserted with a random id, and then
 * track creation is finished. If the insert fails, the error is logged and shown and loading is
 * turned off. onDone and the views' appear animation run in both cases.
 */
package com.dallefen.haiker.view

import anim.startViewsAppearAnimation
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import logging.Logger
import org.joda.time.DateTime
import java.util.UUID

class TrackSaveAction(
    private val fragment: MapFragment,
    private val trackPoints: List<*>,
    private val type: FigureType,
    private val onDone: () -> Any
) : (Any, Any, Any, Any) -> Any {
    override fun invoke(
        name: Any,
        desc: Any,
        color: Any,
        photos: Any
    ): Any {
        name as String
        desc as String
        color as Int
        photos as List<Photo>

        // Only an empty string is replaced, so a name made of spaces is kept as it is.
        val trackName = when {
            name.isEmpty() -> DateTime.now().toString("yyyy-MM-dd HH:mm")
            else -> name
        }
        val mapViewModel = fragment.mapViewModel
        val points = trackPoints.filterIsInstance<MapPoint>()
        // Loading is turned on before the insert. In this method it is turned off only in the
        // failure branch.
        mapViewModel.setLoading(true)
        try {
            mapViewModel.insertTracks(
                listOf(
                    Track(
                        id = UUID.randomUUID().toString(),
                        name = trackName,
                        description = desc,
                        color = color,
                        points = ArrayList(points),
                        type = type,
                        photos = photos
                    )
                )
            )
            // finishTrackCreation runs only when insertTracks does not throw.
            mapViewModel.finishTrackCreation()
        } catch (e: Exception) {
            Logger.logException(e)
            mapViewModel.showError(2131886332)
            mapViewModel.setLoading(false)
        }
        // onDone comes after the try/catch, so it runs after a success and after a caught
        // exception alike.
        onDone()
        fragment.requireActivity().startViewsAppearAnimation()
        return Unit
    }
}
