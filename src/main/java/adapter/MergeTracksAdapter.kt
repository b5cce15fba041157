package adapter

/** The merge screen's track list, under the name the screen's callbacks use. */
typealias MergeTracksAdapter = ui.TrackAdapter
