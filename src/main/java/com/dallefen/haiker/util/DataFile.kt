package com.dallefen.haiker.util

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/** The series of a track's chart. */
class DataFile {
    /**
     * Over the distance along [track] in km: the elevation (m) of the points that have one (left),
     * and the speed (km/h) between points with time stamps (right). With [showChart] off, neither.
     */
    fun createChartData(context: Context, track: Track, showChart: Boolean): TrackChartData {
        if (!showChart) return TrackChartData(null, null)
        val elevation = ArrayList<Entry>()
        val speed = ArrayList<Entry>()
        var distance = 0.0
        track.points.forEachIndexed { index, point ->
            if (index > 0) {
                val previous = track.points[index - 1]
                val step = previous.distance(point)
                distance += step
                val from = previous.timeStamp
                val to = point.timeStamp
                // Metres per millisecond times 3600 is km/h.
                if (from != null && to != null && to.time > from.time) {
                    speed.add(Entry((distance / 1000).toFloat(), (step / (to.time - from.time) * 3600).toFloat()))
                }
            }
            if (!point.elevation.isNaN()) elevation.add(Entry((distance / 1000).toFloat(), point.elevation.toFloat()))
        }
        return TrackChartData(
            elevation.takeIf { it.isNotEmpty() }?.let { LineDataSet(it, context.getString(R.string.chart_elevation)).apply { setColor(ELEVATION_COLOR) } },
            speed.takeIf { it.isNotEmpty() }?.let { LineDataSet(it, context.getString(R.string.chart_speed)).apply { setColor(SPEED_COLOR) } },
        )
    }

    companion object {
        private const val ELEVATION_COLOR = 0xFF4CAF50.toInt()
        private const val SPEED_COLOR = 0xFF2196F3.toInt()
    }
}

class TrackChartData(val leftDataSet: LineDataSet?, val rightDataSet: LineDataSet?)

/** What the track details panel draws its chart with. */
class TrackDetailsHandler(val dataFile: DataFile, val settings: com.dallefen.haiker.db.Preferences)
