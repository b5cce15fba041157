package com.dallefen.haiker.util

import android.location.Location
import android.view.View
import com.dallefen.haiker.databinding.MapTrackDetailsBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.Track
import databinding.BottomSheetBinding
import geo.TrackMeasures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale

/** The map screen's track details panel, and the last known location. */
class LocationHelper(
    val preferences: Preferences,
    val formatter: AppPreferences,
    val fileSettings: DataFile,
) {
    companion object {
        const val TAG = "LocationHelper"
    }

    /** The chart being drawn for the shown track; cancelled when the panel closes. */
    var job: Job? = null
    var lastLocation: Location? = null

    fun updateLocation(location: Location) {
        lastLocation = location
    }

    /**
     * Shows [track]'s name, length, ascent and duration in [details], with its chart when the
     * preference asks for it; the menu button hands the track to [onMenu].
     */
    fun showTrack(
        details: MapTrackDetailsBinding,
        track: Track,
        onMenu: (Any?) -> Any?,
        onPhoto: (Any, Any) -> Any,
        onPhotosAdded: (Any?) -> Unit,
    ) {
        details.root.visibility = View.VISIBLE
        details.name.text = track.name
        details.distance.text = formatter.formatDistance(TrackMeasures.length(track.points))
        val ascent = track.points.map { it.elevation }.filter { !it.isNaN() }
            .zipWithNext { a, b -> maxOf(0.0, b - a) }.sum()
        details.elevation.text = formatter.formatElevation(ascent)
        val start = track.points.firstOrNull()?.timeStamp
        val end = track.points.lastOrNull()?.timeStamp
        details.duration.text = if (start != null && end != null) {
            val seconds = (end.time - start.time) / 1000
            String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
        } else {
            ""
        }
        details.menuButton.setOnClickListener { onMenu(track) }
        job?.cancel()
        if (preferences.showTrackChart) {
            details.chart.visibility = View.VISIBLE
            job = CoroutineScope(Dispatchers.Main).launch {
                showTrackDetailsChart(TrackDetailsHandler(fileSettings, preferences), BottomSheetBinding(details.root, details.chart), track)
            }
        }
    }
}
