package databinding

import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of dialog_map_cache, the online map cache's folders. */
class DialogMapCacheBinding(val root: LinearLayout, val emptyText: TextView, val recyclerView: RecyclerView)
