package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.dallefen.haiker.model.Track

/**
 * Reverse the order of the points of [Track].
 * Every point gets the time stamp of the last point of the reversed list.
 */
internal fun MapViewModel.reverse(track: Track) = viewModelScope.launch(Dispatchers.IO) {
    // Room refuses the main thread, where the screen's menus and dialogs call this.
    setLoading(true)
    val reversedPoints = track.points.asReversed()
    // The reversed list's last point is the original first one; an empty track throws.
    val lastStamp = reversedPoints.last().timeStamp

    track.coordinates = reversedPoints.map {
        it.copy(timeStamp = lastStamp)
    }.toList()

    mapRepository.update(track)
    setLoading(false)
}
