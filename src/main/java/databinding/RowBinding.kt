package databinding

import android.view.View
import android.widget.TextView
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.requireChild

/** The views of quick_map_item, one map's row in the quick map selection. */
class RowBinding(
    @JvmField val root: View,
    val mapName: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = RowBinding(view, view.requireChild(R.id.mapName))
    }
}
