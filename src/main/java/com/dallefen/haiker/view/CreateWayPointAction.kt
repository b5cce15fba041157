/*
 * Builds a new waypoint from the values entered in the waypoint form and saves it through the map
 * view model. It then moves the map camera to the waypoint and closes the figure details panel.
 * The untyped arguments are cast in order: name, description, optional location, icon and photo
 * list.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint
import java.util.UUID

class CreateWayPointAction(
    val fragment: MapFragment
) : (Any, Any, Any?, Any, Any) -> Any {
    override fun invoke(
        name: Any,
        desc: Any,
        point: Any?,
        icon: Any,
        photos: Any
    ): Any {
        name as String
        desc as String
        point as MapPoint
        icon as String
        photos as List<Photo>

        // A random UUID gives each waypoint its own id. The map id comes from the fragment's
        // arguments and is 1 when the "id" key is absent.
        fragment.mapViewModel.addWayPoint(
            WayPoint(
                id = UUID.randomUUID().toString(),
                mapId = fragment.requireArguments().getInt("id", 1),
                name = name,
                description = desc,
                coordinate = point,
                icon = icon,
                photos = photos
            )
        )
        // The camera moves to the given point without animation (false).
        fragment.mapController?.moveCamera(point, false)
        fragment.hideFigureDetails()
        return Unit
    }
}
