package com.dallefen.haiker.util

import callbacks.ChartRunnable
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.components.YAxis
import databinding.BottomSheetBinding

fun showTrackDetailsChart(h: TrackDetailsHandler, bg: BottomSheetBinding, track: Track) {
    val df: DataFile = h.dataFile
    val uc = h.settings
    val builder: TrackChartData = df.createChartData(bg.root.context, track, uc.showTrackChart)
    val dataSets = mutableListOf<f2.e_2>()

    // Null data sets are skipped, so the chart may get zero, one or two sets.
    builder.leftDataSet?.apply {
        this.d = YAxis.AxisDependency.LEFT
        dataSets.add(this)
    }
    builder.rightDataSet?.apply {
        this.d = YAxis.AxisDependency.RIGHT
        dataSets.add(this)
    }

    // Start from empty min/max bounds before the data sets are attached
    val lineData = f2.d_2()
    // Each pair starts inverted, with the lowest possible maximum and the highest possible
    // minimum, so the first real value replaces both.
    lineData.a = -Float.MAX_VALUE
    lineData.b = Float.MAX_VALUE
    lineData.c = -Float.MAX_VALUE
    lineData.d = Float.MAX_VALUE
    lineData.e = -Float.MAX_VALUE
    lineData.f = Float.MAX_VALUE
    lineData.g = -Float.MAX_VALUE
    lineData.h = Float.MAX_VALUE
    lineData.i = dataSets
    lineData.a()
    bg.chart5.setData(lineData)

    // This is posted so it runs on a later pass, after setData.
    bg.root.post(ChartRunnable(bg, 1, builder, h))
}
