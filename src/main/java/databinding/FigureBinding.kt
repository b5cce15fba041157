package databinding

import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.maps.MapView

/** The views of map_figure_item, one figure's card in a figure list. */
class FigureBinding(
    val root: CardView,
    val area: TextView,
    val attributesLayout: LinearLayout,
    val checkBox: CheckBox,
    val container: FrameLayout,
    val date: TextView,
    val description: TextView,
    val shareButton: ImageButton,
    val mapPreview: MapView,
    val length: TextView,
    val name: TextView,
    val visibilityButton: ImageButton,
    val type: TextView,
)
