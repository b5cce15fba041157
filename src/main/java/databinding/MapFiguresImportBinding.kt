/*
 * Builds the figures-import screen's views. inflate creates the layout with no parent and finds
 * ten children, which go into the constructor in its parameter order. While the object is built,
 * its body finds seven more views under root. searchView and progressBar return the same view
 * objects as searchInput and progress.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.google.android.material.button.MaterialButton

/**
 * The views of activity_map_figures_import: the ten ProDisabledViewModel binds, in its order, and
 * the others the import screen looks up (searchView and progressBar are searchInput and progress).
 */
class MapFiguresImportBinding(
    val root: ConstraintLayout,
    val selectAllCheckbox: CheckBox,
    val addFilesButton: MaterialButton,
    val progressText: TextView,
    val emptyView: LinearLayout,
    val importButton: MaterialButton,
    val moreActionsButton: ImageButton,
    val progress: LinearLayout,
    val searchInput: EditText,
    val recyclerView: RecyclerView,
) {
    val searchView: EditText get() = searchInput
    val progressBar: View get() = progress
    /**
     * These lookups run while the binding is constructed, so root must already contain every one
     * of these ids when the constructor is called.
     */
    val clearButton: MaterialButton = root.findViewById(R.id.clearButton)
    val closeButton: ImageButton = root.findViewById(R.id.closeButton)
    val emptyTitle: TextView = root.findViewById(R.id.emptyTitle)
    val emptyMessage: TextView = root.findViewById(R.id.emptyMessage)
    val delete: View = root.findViewById(R.id.delete)
    val settings: View = root.findViewById(R.id.settings)
    val title: TextView = root.findViewById(R.id.title)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MapFiguresImportBinding {
            // The parent is null and attachToRoot is false, so the view comes back unattached.
            // Attaching it to a window or parent is left to whoever calls inflate.
            val view = inflater.inflate(R.layout.activity_map_figures_import, null, false)
            // The cast needs the layout's root to be a ConstraintLayout, or it throws
            // ClassCastException. The arguments after it must stay in the order of the
            // constructor's parameters.
            return MapFiguresImportBinding(
                view as ConstraintLayout,
                view.findViewById(R.id.selectAllCheckbox),
                view.findViewById(R.id.addFilesButton),
                view.findViewById(R.id.progressText),
                view.findViewById(R.id.emptyView),
                view.findViewById(R.id.importButton),
                view.findViewById(R.id.moreActionsButton),
                view.findViewById(R.id.progress),
                view.findViewById(R.id.searchInput),
                view.findViewById(R.id.recyclerView),
            )
        }
    }
}
