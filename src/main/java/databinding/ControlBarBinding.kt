package databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of offline_map_item, one offline map file's row; the card is both root and background. */
class ControlBarBinding(
    val root: CardView,
    val background: CardView,
    val actionButton: ImageButton,
    val nameView: TextView,
)
