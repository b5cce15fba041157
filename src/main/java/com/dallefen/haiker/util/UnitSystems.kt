package com.dallefen.haiker.util

/** Units for distances; the imperial systems differ in the unit of short distances. */
enum class DistanceUnitSystem(val description: String) {
    Metric("Metric (km, m)"),
    ImperialFt("Imperial (mi, ft)"),
    ImperialYd("Imperial (mi, yd)"),
    NauticalMiles("Nautical miles (nm)"),
}

enum class AreaUnitSystem(val description: String, val unit: String, val squareMeters: Double) {
    SquareMeters("Square meters (m²)", "m²", 1.0),
    Hectares("Hectares (ha)", "ha", 10_000.0),
    SquareKilometers("Square kilometers (km²)", "km²", 1_000_000.0),
    Acres("Acres (ac)", "ac", 4_046.8564224),
    SquareMiles("Square miles (mi²)", "mi²", 2_589_988.110336),
}

enum class ElevationUnitSystem(val description: String, val unit: String, val meters: Double) {
    Meters("Meters (m)", "m", 1.0),
    Feet("Feet (ft)", "ft", 0.3048),
    Kilometers("Kilometers (km)", "km", 1000.0),
}

enum class SpeedUnitSystem(val description: String) {
    KilometersPerHour("km/h"),
    MilesPerHour("mph"),
    Knots("kn"),
    MetersPerSecond("m/s"),
}

/** How coordinates are shown; CSV export calls the first three by their long names. */
enum class CoordinatesSystem(val description: String) {
    DD("Decimal degrees (DD)"),
    DDM("Degrees and decimal minutes (DDM)"),
    DMS("Degrees, minutes and seconds (DMS)"),
    UTM("Universal Transverse Mercator (UTM)");

    companion object {
        val DECIMAL_DEGREES = DD
        val DEGREES_DECIMAL_MINUTES = DDM
        val DEGREES_MINUTES_SECONDS = DMS
    }
}

enum class ListSortType { SORT_NEW_FIRST, SORT_OLD_FIRST, SORT_AZ, SORT_ZA }

/** The hemisphere letters of a latitude or a longitude. */
enum class CardinalDirection(val positive: String, val negative: String) {
    Latitude("N", "S"),
    Longitude("E", "W"),
}
