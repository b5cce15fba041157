package geo

import com.dallefen.haiker.util.CardinalDirection
import com.dallefen.haiker.util.DdmCoordinate
import com.dallefen.haiker.util.DmsCoordinate
import java.util.Locale
import kotlin.math.abs

/** One coordinate in degrees and decimal minutes (three decimals). */
fun toDdm(value: Double, direction: CardinalDirection): DdmCoordinate.Part {
    val thousandths = Math.round(abs(value) * 60_000)
    return DdmCoordinate.Part(
        (thousandths / 60_000).toString(),
        String.format(Locale.US, "%06.3f", (thousandths % 60_000) / 1000.0),
        if (value < 0) direction.negative else direction.positive,
    )
}

/** One coordinate in degrees, minutes and seconds (one decimal). */
fun toDms(value: Double, direction: CardinalDirection): DmsCoordinate.Part {
    val tenths = Math.round(abs(value) * 36_000)
    return DmsCoordinate.Part(
        (tenths / 36_000).toString(),
        (tenths % 36_000 / 600).toString(),
        String.format(Locale.US, "%.1f", (tenths % 600) / 10.0),
        if (value < 0) direction.negative else direction.positive,
    )
}

/** The CSV export's names for [toDms] and [toDdm]. */
object ReflectionUtils {
    fun toDegreesMinutesSeconds(value: Double, direction: CardinalDirection) = toDms(value, direction)
    fun toDegreesDecimalMinutes(value: Double, direction: CardinalDirection) = toDdm(value, direction)
}
