package geo

import com.dallefen.haiker.model.MapPoint
import kotlin.math.abs
import kotlin.math.sin

/** Length of a track and area of an area, in meters and square meters. */
object TrackMeasures {
    private const val EARTH_RADIUS = 6371008.8

    fun length(points: List<MapPoint>): Double = points.zipWithNext { a, b -> a.distance(b) }.sum()

    /** Area of the polygon the points enclose, on a sphere; fewer than three points enclose none. */
    fun area(points: List<MapPoint>): Double {
        if (points.size < 3) return 0.0
        var sum = 0.0
        for (i in points.indices) {
            val p1 = points[i]
            val p2 = points[(i + 1) % points.size]
            sum += Math.toRadians(p2.longitude - p1.longitude) *
                (2 + sin(Math.toRadians(p1.latitude)) + sin(Math.toRadians(p2.latitude)))
        }
        return abs(sum * EARTH_RADIUS * EARTH_RADIUS / 2)
    }
}

/** Plane geometry of nearby points. */
object GeoUtils {
    /**
     * How far, in meters, [point] lies from the line through [start] and [end]; with [start] and
     * [end] at one place, its distance from them.
     */
    fun deviation(start: MapPoint, end: MapPoint, point: MapPoint): Double {
        val lineLength = start.distance(end)
        if (lineLength == 0.0) return start.distance(point)
        val a = start.distance(point)
        val b = end.distance(point)
        // Heron's formula gives the triangle's area; its height over the line is the deviation.
        val s = (a + b + lineLength) / 2
        val area = kotlin.math.sqrt(maxOf(0.0, s * (s - a) * (s - b) * (s - lineLength)))
        return 2 * area / lineLength
    }
}
