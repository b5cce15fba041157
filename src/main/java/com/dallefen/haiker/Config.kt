package com.dallefen.haiker

import java.text.DecimalFormatSymbols
import java.util.Locale

/** App-wide constants. */
object Config {
    /** Numbers shown for editing use a dot as the decimal separator, whatever the device's locale. */
    val decimalFormatSymbols: DecimalFormatSymbols = DecimalFormatSymbols(Locale.US)

    /** The colour a new area is drawn in: half-transparent blue. */
    const val DEFAULT_AREA_COLOR: Int = 0x801E88E5.toInt()

    /** The outline of a selected area: the editors' selection blue. */
    const val DEFAULT_AREA_STROKE_COLOR_SELECTED = 0xFF2196F3.toInt()
}
