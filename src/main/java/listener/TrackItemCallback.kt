package listener

import com.dallefen.haiker.view.MergeTracksActivity
import com.dallefen.haiker.vm.ListTrack
import ui.TrackAdapter

/** A tap on a merge-screen track (kind 28): the track joins or leaves the preview. */
class TrackItemCallback(
    private val adapter: TrackAdapter,
    private val kind: Int,
    private val activity: MergeTracksActivity,
    private val scroll: Boolean,
) : (ListTrack) -> Unit {
    override fun invoke(item: ListTrack) {
        if (!adapter.selected.remove(item)) adapter.selected.add(item)
        adapter.notifyItemChanged(adapter.items.indexOf(item))
        preview()
    }

    /** The preview and stats of the tracks to merge, in their order (none once every track is swiped out). */
    fun preview() = adapter.getSelectedTracks().takeIf { it.isNotEmpty() }?.let { activity.viewModel.loadPreview(activity, it) }
}
