package databinding

import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView

/** The views of map_count_item, one map's card in the my-maps list. */
class ViewSubscriptionBinding(
    val card: CardView,
    val deleteButton: ImageButton,
    val detailsView: TextView,
    val editButton: ImageButton,
    val nameView: TextView,
)
