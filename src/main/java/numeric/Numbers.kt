package numeric

import java.math.BigDecimal
import java.math.RoundingMode

/** [value] rounded half up to [decimals] decimal places. */
fun round(value: Double, decimals: Int): Double =
    BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toDouble()
