package formatters

import com.dallefen.haiker.util.AreaUnitSystem
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.ElevationUnitSystem
import com.dallefen.haiker.util.SpeedUnitSystem

/** The label of a settings choice; [kind] names the option type. */
class OptionFormatter(private val kind: Int) : (Any?) -> String {
    override fun invoke(option: Any?): String = when (kind) {
        23 -> (option as DistanceUnitSystem).description
        25 -> (option as AreaUnitSystem).description
        27 -> (option as ElevationUnitSystem).description
        28 -> (option as SpeedUnitSystem).description
        29 -> (option as CoordinatesSystem).description
        // 26: GPS refresh interval in seconds
        26 -> "${option as Double} s"
        // 24: marker clustering count
        else -> (option as Int).toString()
    }
}
