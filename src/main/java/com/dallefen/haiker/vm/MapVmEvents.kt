package com.dallefen.haiker.vm

import android.location.Location
import android.location.LocationListener
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.model.MyMap

object NoDuplicates : MapDialogEvent()

object NavigatingState

/** The map screen asks for the track list of [map]. */
data class OpenTracksList(val map: MyMap)

/** The map screen asks for the information screen of [map]. */
data class ShowMapInfo(val map: MyMap)

/** The GPS recording as the record controls show it. */
sealed interface RecordingState

object RecordingActive : RecordingState

enum class RecordingHalted : RecordingState { PAUSED, STOPPED }

/**
 * Kind 1: receives the GPS fixes of a recording. Removing it as the recorded track's listener
 * stops the fixes.
 */
class RecordingStartAction(val viewModel: MapViewModel, val kind: Int) : LocationListener, FigureInfo.Listener {
    override fun onLocationChanged(location: Location) {
        viewModel.onRecordedLocation(location)
    }

    override fun remove() {
        viewModel.recordingService.stop(this)
    }
}
