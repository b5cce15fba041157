package chart

import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.Locale

/** Labels a chart axis value with [unit]; an empty unit gives the bare number. */
class UnitValueFormatter(val unit: String) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String =
        if (unit.isEmpty()) String.format(Locale.getDefault(), "%.0f", value)
        else String.format(Locale.getDefault(), "%.0f %s", value, unit)
}
