package com.dallefen.haiker.vm

import android.location.Location
import android.location.LocationListener
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap

/** Duplicates are figures of the map. */
typealias TargetDownloadDetails = MapFigure

/** The map screen draws a figure of a type, new or one whose points are edited: the first commit's FigureTypeSelected. */
typealias MapFragmentStateCreate = FigureTypeSelected

/** The maps a figure can be copied or moved to. */
typealias LocalMap = MyMap

/** The map screen's names for the copy and quick-map dialogs' requests. */
typealias CopyTrackEvent = InitTrackCopy
typealias CopyWaypointEvent = InitWaypointCopy
typealias QuickMapSelectEvent = OpenQuickMapSelection

object NoDuplicates : MapDialogEvent()

/** The map screen's name for the notice that no duplicates were found. */
typealias NoticeEvent = NoDuplicates

object NavigatingState

/** The map screen asks for the track list of [map]. */
data class OpenTracksList(val map: MyMap)

/** The map screen asks for the information screen of [map]. */
data class ShowMapInfo(val map: MyMap)

/** The map screen's name for the view model's location answer handler. */
typealias MyLocationAction = MapVmDispatcher

/** The GPS recording as the record controls show it. */
sealed interface RecordingState

object RecordingActive : RecordingState

enum class RecordingHalted : RecordingState { PAUSED, STOPPED }

/**
 * Kind 1: receives the GPS fixes of a recording. Removing it as the recorded track's listener
 * stops the fixes.
 */
class RecordingStartAction(val viewModel: MapVM, val kind: Int) : LocationListener, FigureInfo.Listener {
    override fun onLocationChanged(location: Location) {
        viewModel.onRecordedLocation(location)
    }

    override fun remove() {
        viewModel.recordingService.stop(this)
    }
}
