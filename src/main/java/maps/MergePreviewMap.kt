package maps

/** The merge screen's map under the name its preview callback uses. */
typealias MergePreviewMap = mapview.TrackMapController
