package databinding

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The views of change_icon_dialog that the icon picker uses (bound by ChangeIconDialogBinder). */
class ChangeIconDialogBinding(val iconStyleTitle: TextView, val iconStyleRecycler: RecyclerView)
