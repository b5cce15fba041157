package helpers

import com.dallefen.haiker.model.MapPoint
import geo.TrackMeasures

/** Lengths and areas of drawn figures, in meters and square meters. */
object Geometry {
    /** The length along [points]; a [closed] path also runs from the last point back to the first. */
    fun pathLength(points: List<MapPoint>, closed: Boolean): Double {
        val length = TrackMeasures.length(points)
        return if (closed && points.size > 2) length + points.last().distance(points.first()) else length
    }

    fun area(points: List<MapPoint>): Double = TrackMeasures.area(points)

    fun totalLength(points: List<MapPoint>): Double = TrackMeasures.length(points)
}
