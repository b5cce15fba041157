package com.dallefen.haiker.view

import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.util.AppPreferences
import java.util.Locale

/** What the marker panel shows of one point of the figure being drawn. */
class MarkerDetails(
    val title: String,
    val position: String,
    val elevation: String?,
    val distance: String?,
    val bearing: String?,
    val description: String?,
)

/** The marker panel's texts: the point's number, position and elevation, and its distance and bearing from the point before it. */
class MarkerDetailsProvider(val formatter: AppPreferences) {
    fun getDetails(markerId: String, points: List<DraftFigure>?): MarkerDetails? {
        val figures = points ?: return null
        val index = figures.indexOfFirst { it.id == markerId }
        if (index < 0) return null
        val point = figures[index].point
        val previous = figures.getOrNull(index - 1)?.point
        return MarkerDetails(
            title = (index + 1).toString(),
            position = formatter.formatCoordinate(point.latitude, point.longitude).print(false),
            elevation = point.elevation.takeUnless { it.isNaN() }?.let(formatter::formatElevation),
            distance = previous?.let { formatter.formatDistance(it.distance(point)) },
            bearing = previous?.let {
                val bearing = android.location.Location("").apply { latitude = it.latitude; longitude = it.longitude }
                    .bearingTo(android.location.Location("").apply { latitude = point.latitude; longitude = point.longitude })
                String.format(Locale.US, "%.0f°", (bearing + 360) % 360)
            },
            description = null,
        )
    }
}
