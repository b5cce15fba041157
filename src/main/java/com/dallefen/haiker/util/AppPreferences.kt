/*
 * Turns metric values into text in the units the user chose. Each call reads its unit system from
 * Preferences at that moment, so a changed setting applies on the next call with nothing cached.
 * All numbers go through the private format, which uses Locale.US, so the decimal mark is always a
 * dot. Coordinates come back as a CoordinateText, and the caller chooses one line or two when
 * printing it.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import geo.toDdm
import geo.toDms
import java.util.Locale

/** Formats lengths, areas, elevations and coordinates in the units the user chose. */
class AppPreferences(val preferences: Preferences) {

    /**
     * Divides by the unit's length in metres. For example, a unit whose meters is 1000 turns 1234
     * into 1.234.
     */
    fun convertElevation(meters: Double): Double = meters / preferences.elevationUnitSystem.meters

    fun formatElevation(meters: Double): String = with(preferences.elevationUnitSystem) {
        // NaN stands for a point with no elevation and prints "-". Kilometers keep three decimals,
        // since whole kilometres would hide most changes, and the other units print whole numbers.
        if (meters.isNaN()) "-" else format(if (this == ElevationUnitSystem.Kilometers) "%.3f %s" else "%.0f %s", convertElevation(meters), unit)
    }

    /** Short distances in the system's small unit (m, ft, yd), long ones in km, mi or nm. */
    fun formatDistance(meters: Double): String = when (preferences.distanceUnitSystem) {
        // Switches units at 1000 m, so 999 m gives "999 m" and 1500 m gives "1.50 km".
        DistanceUnitSystem.Metric -> if (meters < 1000) format("%.0f m", meters) else format("%.2f km", meters / 1000)
        // The switch is at a tenth of a mile, 160.9344 m. So 150 m gives "492 ft" and 200 m gives
        // "0.12 mi".
        DistanceUnitSystem.ImperialFt -> if (meters < MILE / 10) format("%.0f ft", meters / FOOT) else format("%.2f mi", meters / MILE)
        // A yard is 3 feet, 0.9144 m.
        DistanceUnitSystem.ImperialYd -> if (meters < MILE / 10) format("%.0f yd", meters / (3 * FOOT)) else format("%.2f mi", meters / MILE)
        // Has no small unit, so 50 m prints as "0.03 nm".
        DistanceUnitSystem.NauticalMiles -> format("%.2f nm", meters / NAUTICAL_MILE)
    }

    fun formatArea(squareMeters: Double): String = with(preferences.areaUnitSystem) {
        // Divides by the unit's size in square metres, always with two decimals.
        format("%.2f %s", squareMeters / this.squareMeters, unit)
    }

    fun formatCoordinate(latitude: Double, longitude: Double): CoordinateText = when (preferences.coordinatesSystem) {
        CoordinatesSystem.DD -> decimalDegrees(latitude, longitude)
        CoordinatesSystem.DDM -> DdmCoordinate(toDdm(latitude, CardinalDirection.Latitude), toDdm(longitude, CardinalDirection.Longitude))
        CoordinatesSystem.DMS -> DmsCoordinate(toDms(latitude, CardinalDirection.Latitude), toDms(longitude, CardinalDirection.Longitude))
        CoordinatesSystem.UTM -> com.dallefen.haiker.util.coordinates.UtmCoordinate.init(latitude, longitude)
    }

    /** A speed given in m/s, in the user's speed unit with one decimal. */
    fun format(speed: Double): String = with(preferences.speedUnitSystem) {
        // Factors that turn m/s into the chosen unit. For example, 10 m/s gives 36.0 km/h, about
        // 22.4 mph or about 19.4 kn.
        val factor = when (this) {
            SpeedUnitSystem.KilometersPerHour -> 3.6
            SpeedUnitSystem.MilesPerHour -> 3600 / MILE
            SpeedUnitSystem.Knots -> 3600 / NAUTICAL_MILE
            SpeedUnitSystem.MetersPerSecond -> 1.0
        }
        format("%.1f %s", speed * factor, description)
    }

    private fun format(pattern: String, vararg values: Any) = String.format(Locale.US, pattern, *values)

    private companion object {
        // Exact definitions in metres.
        const val FOOT = 0.3048
        const val MILE = 1609.344
        const val NAUTICAL_MILE = 1852.0
    }
}
