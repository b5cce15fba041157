/*
 * Formats fixed measurements and a coordinate in every unit and coordinate system. Each case
 * switches the stored preferences and reads the text from AppPreferences; both objects come from
 * Koin.
 */
package com.dallefen.haiker.util

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MapPoint
import geo.TrackMeasures
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesAndUnitsTest {

    @Test
    fun valuesFormatInEachUnitSystem() {
        val preferences = GlobalContext.get().get<Preferences>()
        val units = GlobalContext.get().get<AppPreferences>()
        // 0.01° of latitude and a square of 0.01° sides near the equator
        val side = listOf(MapPoint(0.0, 0.0), MapPoint(0.01, 0.0))
        val square = side + listOf(MapPoint(0.01, 0.01), MapPoint(0.0, 0.01))
        val length = TrackMeasures.length(side)
        val area = TrackMeasures.area(square)

        // zip stops at the shortest list, and the extra Meters gives the fourth row its elevation
        // unit.
        val rows = DistanceUnitSystem.entries.zip(AreaUnitSystem.entries.take(4)).zip(ElevationUnitSystem.entries + ElevationUnitSystem.Meters).map { (systems, elevation) ->
            preferences.distanceUnitSystem = systems.first
            preferences.areaUnitSystem = systems.second
            preferences.elevationUnitSystem = elevation
            listOf(units.formatDistance(length), units.formatArea(area), units.formatElevation(1234.5))
        }
        // 1.11 km of latitude is 0.69 mi and 0.60 nm. 1234.5 m is 4050 ft and 1.235 km. 1236434.58
        // m² is 123.64 ha, 1.24 km² and 305.53 ac.
        assertEquals(listOf(
            listOf("1.11 km", "1236434.58 m²", "1235 m"),
            listOf("0.69 mi", "123.64 ha", "4050 ft"),
            listOf("0.69 mi", "1.24 km²", "1.235 km"),
            listOf("0.60 nm", "305.53 ac", "1235 m"),
        ), rows)
    }

    @Test
    fun coordinatesFormatInEachSystem() {
        val preferences = GlobalContext.get().get<Preferences>()
        val units = GlobalContext.get().get<AppPreferences>()
        val texts = CoordinatesSystem.entries.map {
            preferences.coordinatesSystem = it
            units.formatCoordinate(47.123456, -8.5).print(false)
        }
        // The minutes come from 0.123456 × 60 = 7.407 and the seconds from 0.40736 × 60 = 24.4.
        // The negative longitude prints as W, and longitude −8.5 lies in UTM zone 29, band T at
        // 47° N.
        assertEquals(listOf(
            "47.123456, -8.500000",
            "47° 07.407' N, 8° 30.000' W",
            "47° 7' 24.4\" N, 8° 30' 0.0\" W",
            "29T 537925 5219005",
        ), texts)
    }
}
