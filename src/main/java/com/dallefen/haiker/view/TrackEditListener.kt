package com.dallefen.haiker.view

import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.updateTrack

/** The edit-track dialog's answer: [track] is stored with the new name, description, colour and photos. */
class TrackEditListener(val track: Track, val fragment: MapFragment) : (String, String, Int, List<Photo>) -> Any? {
    override fun invoke(name: String, description: String, color: Int, photos: List<Photo>): Any? {
        fragment.mapViewModel.updateTrack(track.copy(name = name, description = description, color = color, photos = photos))
        fragment.hideFigureDetails()
        return Unit
    }
}
