package com.dallefen.haiker

import androidx.fragment.app.Fragment
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/** The track chart's selection listener of [fragment]; the chart itself marks the chosen value. */
class ChartValueListener(val fragment: Fragment, val kind: Int) : OnChartValueSelectedListener {
    override fun onValueSelected(entry: Entry, highlight: Highlight) = Unit

    override fun onNothingSelected() = Unit
}
