package com.dallefen.haiker.view

import com.dallefen.haiker.model.Track
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/** The popup menu of a track ([kind] 6: section 1, with split, reverse, navigate) or an area (3: section 0). */
class TrackMenu(val fragment: MapFragment, val track: Track, val kind: Int) : (MaterialPopupMenuBuilder) -> Unit {
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder.section(MapMenuBuilder(fragment, track, if (kind == 6) 1 else 0))
    }
}
