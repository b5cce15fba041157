/*
 * Fills the bottom sheet's line chart from a Track, putting the optional left and right data sets
 * on matching Y axes, then posts a ChartRunnable.
 */
package com.dallefen.haiker.util

import callbacks.ChartRunnable
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import databinding.BottomSheetBinding

fun showTrackDetailsChart(h: TrackDetailsHandler, bg: BottomSheetBinding, track: Track) {
    val df: DataFile = h.dataFile
    val uc = h.settings
    val builder: TrackChartData = df.createChartData(bg.root.context, track, uc.showTrackChart)
    val dataSets = mutableListOf<ILineDataSet>()

    // Either set may be null, so LineData holds zero, one or two sets.
    builder.leftDataSet?.apply {
        axisDependency = YAxis.AxisDependency.LEFT
        dataSets.add(this)
    }
    builder.rightDataSet?.apply {
        axisDependency = YAxis.AxisDependency.RIGHT
        dataSets.add(this)
    }

    val lineData = LineData(dataSets)
    bg.chart5.setData(lineData)

    // Posted so it runs after the current UI work.
    bg.root.post(ChartRunnable(bg, 1, builder, h))
}
