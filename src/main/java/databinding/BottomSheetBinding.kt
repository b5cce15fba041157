package databinding

import android.view.View
import com.github.mikephil.charting.charts.LineChart

/** The track details panel's root and its chart. */
class BottomSheetBinding(val root: View, val chart5: LineChart)
