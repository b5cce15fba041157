/*
 * Fills the track details panel through LocationHelper.showTrack and checks the chart's two data
 * sets: elevation on the left axis and speed on the right. The track has three points one minute
 * apart, and the middle point has no elevation.
 */
package com.dallefen.haiker.util

import android.os.Looper
import android.view.LayoutInflater
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapTrackDetailsBinding
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.github.mikephil.charting.components.YAxis
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ShowTrackDetailsChartTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun chartGetsTheElevationSeriesOnTheLeftAndSpeedOnTheRight() {
        // The map screen's track details panel, filled as MapFragment.showTrackDetails fills it.
        val details = MapTrackDetailsBinding.bind(LayoutInflater.from(context).inflate(R.layout.map_track_details, null))
        val track = Track(
            "t1", "t1", "", 0, listOf(
                MapPoint(46.0, 7.0, 1000.0, Date(0)),
                MapPoint(46.0, 7.01, Double.NaN, Date(60_000)),
                MapPoint(46.0, 7.02, 1100.0, Date(120_000)),
            ), FigureType.Track
        )

        // The callbacks do nothing, because only the chart is checked.
        GlobalContext.get().get<LocationHelper>().showTrack(details, track, { }, { _, _ -> Unit }, { })
        // Runs any work showTrack queued on the main looper before the chart is read.
        shadowOf(Looper.getMainLooper()).idle()

        val (elevation, speed) = details.chart.data.dataSets
        assertEquals(YAxis.AxisDependency.LEFT, elevation.axisDependency)
        assertEquals(listOf(1000f, 1100f), elevation.entries.map { it.y })
        // Both series must end at the same x.
        assertEquals(elevation.entries.last().x, speed.entries.last().x)
        assertEquals(YAxis.AxisDependency.RIGHT, speed.axisDependency)
        // About 766 m a minute: 46 km/h.
        assertEquals(46f, speed.entries.first().y, 1f)
    }
}
