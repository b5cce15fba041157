/*
 * Binds an activity_track_points view that has already been inflated. bind casts the root and
 * makes fourteen id lookups, whose results go into the constructor's slots in order. The progress
 * frame has no separate inner view, so one FrameLayout fills both fields of its
 * FrameContainerBinding.
 */
package databinding

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.button.MaterialButton

/** The views of activity_track_points. */
class TrackPointsBinding(
    val root: ConstraintLayout,
    val backButton: ImageButton,
    val toolbarGroup: Group,
    val closeSelectionButton: ImageButton,
    val selectionTitle: TextView,
    val background: View,
    val recyclerView: RecyclerView,
    val deleteButton: MaterialButton,
    val progressLayout: FrameContainerBinding,
    val exportButton: MaterialButton,
    val selectionGroup: Group,
    val showOnMapButton: MaterialButton,
    val selectAllCheckBox: CheckBox,
    val undoButton: MaterialButton,
    val optionsButton: ImageButton,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): TrackPointsBinding {
            // This frame is looked up once and then passed as both root and frameLayout below.
            // Code that uses either field therefore works on the same view.
            val progress = view.findViewById<FrameLayout>(R.id.progressLayout)
            // The view passed in must be the layout's ConstraintLayout root, not a child, or the
            // cast fails. The remaining arguments must follow the order of the constructor's
            // parameters.
            return TrackPointsBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.backButton),
                view.findViewById(R.id.toolbarGroup),
                view.findViewById(R.id.closeSelectionButton),
                view.findViewById(R.id.selectionTitle),
                view.findViewById(R.id.background),
                view.findViewById(R.id.recyclerView),
                view.findViewById(R.id.deleteButton),
                FrameContainerBinding(progress, progress),
                view.findViewById(R.id.exportButton),
                view.findViewById(R.id.selectionGroup),
                view.findViewById(R.id.showOnMapButton),
                view.findViewById(R.id.selectAllCheckBox),
                view.findViewById(R.id.undoButton),
                view.findViewById(R.id.optionsButton),
            )
        }
    }
}
