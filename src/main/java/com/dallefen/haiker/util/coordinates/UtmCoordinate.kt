/*
 * Converts a WGS84 latitude and longitude to UTM. init works out the zone, the band and both
 * distances. print joins them, with a line break after the zone when multiline.
 */
package com.dallefen.haiker.util.coordinates

import com.dallefen.haiker.util.CoordinateText
import java.util.Locale
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/** A WGS84 position in UTM: zone and latitude band ([meta]), easting and northing in meters. */
class UtmCoordinate(val meta: Zone, val easting: Meters, val northing: Meters) : CoordinateText {

    class Zone(val number: Int, val band: Char) {
        fun label() = "$number$band"
        fun string() = label()
    }

    class Meters(val value: Double) {
        fun print(): String = String.format(Locale.US, "%.0f", value)
    }

    override fun print(multiline: Boolean) =
        "${meta.label()}${if (multiline) "\n" else " "}${easting.print()} ${northing.print()}"

    companion object {
        private const val A = 6378137.0
        private const val F = 1 / 298.257223563
        private const val K0 = 0.9996
        private const val BANDS = "CDEFGHJKLMNPQRSTUVWXX"

        /** Transverse Mercator series (Snyder), good to a millimetre within a zone. */
        fun init(latitude: Double, longitude: Double): UtmCoordinate {
            // Zones are six degrees wide, counted from 180° west; for example, longitude 13.4
            // gives floor(193.4 / 6) = 32, so zone 33, and longitude 180 wraps to zone 1.
            val zone = (floor((longitude + 180) / 6).toInt() % 60) + 1
            // Latitude is clamped to 80°S–84°N before an 8° band is picked; 84 gives index 20, the
            // trailing X, which is why the band list ends with X twice.
            val band = BANDS[((latitude.coerceIn(-80.0, 84.0) + 80) / 8).toInt().coerceIn(0, BANDS.length - 1)]
            val e2 = F * (2 - F)
            val ep2 = e2 / (1 - e2)
            val phi = Math.toRadians(latitude)
            // Longitude relative to the zone's central meridian; zone 33 is centred at 33 * 6 -
            // 183 = 15°.
            val lambda = Math.toRadians(longitude - (zone * 6 - 183))
            val n = A / sqrt(1 - e2 * sin(phi) * sin(phi))
            val t = tan(phi) * tan(phi)
            val c = ep2 * cos(phi) * cos(phi)
            val a = cos(phi) * lambda
            val m = A * ((1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi -
                (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * sin(2 * phi) +
                (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * sin(4 * phi) -
                (35 * e2 * e2 * e2 / 3072) * sin(6 * phi))
            val easting = K0 * n * (a + (1 - t + c) * a * a * a / 6 +
                (5 - 18 * t + t * t + 72 * c - 58 * ep2) * a * a * a * a * a / 120) + 500000.0
            var northing = K0 * (m + n * tan(phi) * (a * a / 2 + (5 - t + 9 * c + 4 * c * c) * a * a * a * a / 24 +
                (61 - 58 * t + t * t + 600 * c - 330 * ep2) * a * a * a * a * a * a / 720))
            // Southern points get a false northing of 10,000 km, so northing stays positive.
            if (latitude < 0) northing += 10000000.0
            return UtmCoordinate(Zone(zone, band), Meters(easting), Meters(northing))
        }
    }
}
