package callbacks

import com.dallefen.haiker.util.TrackChartData
import com.dallefen.haiker.util.TrackDetailsHandler
import databinding.BottomSheetBinding

/** Kind 1 (the only one posted): the track chart is redrawn with the data set on it. */
class ChartRunnable(
    val binding: BottomSheetBinding,
    val kind: Int,
    val data: TrackChartData,
    val handler: TrackDetailsHandler,
) : Runnable {
    override fun run() {
        binding.chart5.notifyDataSetChanged()
    }
}
