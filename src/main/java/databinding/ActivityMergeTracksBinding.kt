/*
 * Inflates activity_merge_tracks and holds the merge screen's views, each found by id through
 * requireChild. The second constructor takes the screen's background view as well and passes every
 * other view on to the primary constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.requireChild

/** The views of activity_merge_tracks, the merge screen. */
class ActivityMergeTracksBinding(
    val root: View,
    val cancelButton: View,
    val deleteOriginals: CheckBox,
    val mergeButton: View,
    val stats: TextView,
    val trackList: RecyclerView,
    val overlayContainer: FrameLayout,
    val mapButton: View,
) {
    /** ProDisabledViewModel 2's order: the screen's background view is looked up too, and kept by nothing. */
    constructor(root: View, cancelButton: View, deleteOriginals: CheckBox, background: View, mergeButton: View, stats: TextView, trackList: RecyclerView, overlayContainer: FrameLayout, mapButton: View) :
        this(root, cancelButton, deleteOriginals, mergeButton, stats, trackList, overlayContainer, mapButton)

    companion object {
        // Lets Java callers use ActivityMergeTracksBinding.inflate without going through
        // Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_merge_tracks, null, false).let {
            // The layout is inflated without a parent, so the caller attaches root itself; the
            // arguments follow the primary constructor's order.
            ActivityMergeTracksBinding(
                it,
                it.requireChild(R.id.cancelButton),
                it.requireChild(R.id.deleteOriginals),
                it.requireChild(R.id.mergeButton),
                it.requireChild(R.id.stats),
                it.requireChild(R.id.trackList),
                it.requireChild(R.id.overlayContainer),
                it.requireChild(R.id.mapButton),
            )
        }
    }
}
