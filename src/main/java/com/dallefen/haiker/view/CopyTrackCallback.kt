package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track

/** The map chosen in the copy dialog: [track] is moved there, or copied when move is off. */
class CopyTrackCallback(val kind: Int, val fragment: MapFragment, val track: Track) : (MyMap, Boolean) -> Unit {
    override fun invoke(map: MyMap, move: Boolean) {
        fragment.mapViewModel.setTrackInMap(track, map.id, move)
    }
}
