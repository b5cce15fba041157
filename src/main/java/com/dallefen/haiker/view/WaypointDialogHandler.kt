package com.dallefen.haiker.view

import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.vm.updateWaypoint

/**
 * The waypoint dialog's answer for an existing waypoint: name, description, elevation (typed in the
 * preferred unit; empty means none), icon and photos are saved on a copy of [point].
 */
class WaypointDialogHandler(
    val point: WayPoint,
    val fragment: MapFragment
) : (String, String, String, String, List<Photo>) -> Unit {
    override fun invoke(name: String, description: String, elevation: String, icon: String, photos: List<Photo>) {
        val meters = fragment.elevationInMeters(elevation) ?: Double.NaN
        val updated = point.copy(
            name = name,
            description = description,
            coordinate = point.coordinate.copy(elevation = meters),
            icon = icon,
            photos = photos
        )
        fragment.mapViewModel.updateWaypoint(updated)
        fragment.showWaypoint(updated)
    }
}

/** The elevation the waypoint dialog shows in the preferred unit, in metres; null for no number. */
fun MapFragment.elevationInMeters(typed: String): Double? =
    typed.toDoubleOrNull()?.let { it * preferences.elevationUnitSystem.meters }
