package adapters

/** The merge screen's track list, under the name the merge-name callback uses. */
typealias TrackListAdapter = ui.TrackAdapter
