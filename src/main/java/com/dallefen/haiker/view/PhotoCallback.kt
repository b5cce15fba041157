package com.dallefen.haiker.view

import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.photo.PhotoViewerFragment

/**
 * A track's photo callbacks, by [kind]: 2 opens the tapped photo of the track in the photo viewer;
 * the others hand their answer (photos picked, delete confirmed) to the track menu's result handler.
 */
class PhotoCallback(val fragment: MapFragment, val track: Track, val kind: Int) : (Any, Any) -> Unit, (Any?) -> Unit {
    constructor(track: Track, fragment: MapFragment, kind: Int) : this(fragment, track, kind)

    override fun invoke(photo: Any, index: Any) {
        photo as Photo
        PhotoViewerFragment.newInstance(track.photos, index as Int, track.name) { }
            .show(fragment.childFragmentManager, "PhotoViewer")
    }

    override fun invoke(answer: Any?) {
        MapMenuBuilder(fragment, track, if (kind == 1) 28 else 27)(if (answer is Photo) listOf(answer) else answer)
    }
}
