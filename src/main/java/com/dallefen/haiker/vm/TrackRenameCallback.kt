/*
 * Callback that takes two names and splits the given track by running doTrackSplit on the IO
 * dispatcher in the view model's scope.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrackRenameCallback(
    val viewModel: MapViewModel,
    val trackId: String,
    val track: Track
) : (String, String) -> Unit {
    override fun invoke(name1: String, name2: String) {
        // Returns at once; the work runs in a coroutine tied to the view model's scope.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.runDoTrackSplit(trackId, track, name1, name2)
        }
    }
}
