package databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of track_point_item, one point's card in the track-points list. */
class InfoPanelBinding(
    @JvmField val card: CardView,
    val index: TextView,
    val coordinates: TextView,
    val elevation: TextView,
    val time: TextView,
    val showButton: ImageButton,
    val copyButton: ImageButton,
)
