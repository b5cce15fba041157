package conversion

import com.dallefen.haiker.model.MapPoint

/** A stored copy of the points, as a track's coordinates. */
fun List<MapPoint>.toCoordinates(): List<MapPoint> = toList()
