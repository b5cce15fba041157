package databinding

import android.widget.LinearLayout

/** The views of photo_add_item, a photo strip's add cell: its root. */
class LinearItemBinding(@JvmField val root: LinearLayout)
