package databinding

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The views of download_offline_map that ProDisabledViewModel's last case binds, in its order. */
class DownloadOfflineMapBinding(
    val root: ConstraintLayout,
    val emptyView: LinearLayout,
    val emptyText: TextView,
    val recyclerView: RecyclerView,
    val progressLayout: FrameContainerBinding,
    val addButton: Button,
    val toolbar: Toolbar,
)
