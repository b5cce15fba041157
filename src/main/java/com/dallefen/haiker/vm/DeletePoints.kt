/*
 * Deletes the selected points from the view model's current track. It first pushes a copy of the
 * track's points onto the undo stack, then either applies the shortened track or posts an error
 * message.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import core.Event

internal suspend fun deletePoints(vm: TrackPointsVM, points: List<MapPoint>, context: Context) {
    vm.loading.value = true
    val track = vm.trackState.value?.track!!
    vm.undoStack.add(ArrayList(track.points))
    // The check below passes when pointsLeft >= required: for example, 10 points with 3 deleted
    // leaves 7, which is allowed when 7 are required.
    val pointsLeft = track.points.size - points.size
    val required = track.type.minRequiredPoints
    // The track must keep at least the minimum number of points its type requires
    if (pointsLeft + 1 > required) {
        track.points -= points
        vm.applyTrack(context, track)
        vm.selectedPoints.value = emptyList()
    } else {
        val errorText = context.getString(R.string.error_too_few_points, required)
        vm.events.value = Event(TextMessage(errorText))
    }
    vm.loading.value = false
}
