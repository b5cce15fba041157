package com.dallefen.haiker.view

import com.dallefen.haiker.model.Track
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/** The popup menu of a track ([kind] 6) or an area (3): its two sections of actions. */
class TrackMenu(val fragment: MapFragment, val track: Track, val kind: Int) : (MaterialPopupMenuBuilder) -> Unit {
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder.section(MapMenuBuilder(fragment, track, 0))
        builder.section(MapMenuBuilder(fragment, track, 1))
    }
}
