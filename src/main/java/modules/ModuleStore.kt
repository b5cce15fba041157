/*
 * Builds four label, value and unit rows from one location fix. Position, altitude and accuracy
 * are formatted through AppPreferences. Speed arrives in metres per second and is scaled by a
 * factor picked from the stored speed unit.
 */
package modules

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.SpeedUnitSystem

/** Turns a GPS fix into the rows of the GPS data panel, in the user's units. */
class ModuleStore(val context: Context, val appPreferences: AppPreferences) {

    fun locationInfo(latitude: Double, longitude: Double, accuracy: Float, altitude: Double, speed: Float): List<GpsDataBlock> {
        val speedUnit = appPreferences.preferences.speedUnitSystem
        // The factor turns metres per second into the chosen unit. For example, 10 m/s gives 36.0
        // km/h, about 22.4 mph (3600/1609.344 ≈ 2.237) or about 19.4 knots (3600/1852 ≈ 1.944).
        val factor = when (speedUnit) {
            SpeedUnitSystem.KilometersPerHour -> 3.6
            SpeedUnitSystem.MilesPerHour -> 3600 / 1609.344
            SpeedUnitSystem.Knots -> 3600 / 1852.0
            SpeedUnitSystem.MetersPerSecond -> 1.0
        }
        // Only the speed row fills the third field. Its value has one decimal, and String.format
        // without a locale uses the default locale's decimal separator.
        return listOf(
            GpsDataBlock(context.getString(R.string.gps_position), appPreferences.formatCoordinate(latitude, longitude).print(false), ""),
            GpsDataBlock(context.getString(R.string.gps_altitude), appPreferences.formatElevation(altitude), ""),
            GpsDataBlock(context.getString(R.string.gps_accuracy), appPreferences.formatDistance(accuracy.toDouble()), ""),
            GpsDataBlock(context.getString(R.string.gps_speed), String.format("%.1f", speed * factor), speedUnit.description),
        )
    }
}
