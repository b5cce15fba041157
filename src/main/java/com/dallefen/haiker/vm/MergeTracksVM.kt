package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.AppPreferences
import core.Event
import geo.TrackMeasures
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.FiguresRepository

/** The merged points as the preview map shows them, with their length as text. */
data class MergeTrackState(val points: List<MapPoint>, val stats: String)

/** Gives a track its list item: the track with its length in the chosen unit. */
class TrackConverter(private val appPreferences: AppPreferences) {
    fun convert(track: Track) = ListTrack(track, appPreferences.formatDistance(TrackMeasures.length(track.points).toDouble()))
}

/** Merges tracks, in the order given, into one new track. */
class MergeTracksVM(val repository: FiguresRepository, appPreferences: AppPreferences) : ViewModel() {

    val loading = MutableLiveData(false)
    val mergeResult = MutableLiveData<List<Track>>()
    val tracks get() = mergeResult
    val mapTracks get() = mergeResult
    val events = MutableLiveData<Event<Any>>()
    val preview = MutableLiveData<TrackPreview>()
    val state = MutableLiveData<MergeTrackState>()
    val trackConverter = TrackConverter(appPreferences)

    fun setLoading(isLoading: Boolean) = loading.postValue(isLoading)

    fun loadTracks(trackIds: List<String>) = viewModelScope.launch(Dispatchers.IO) { init(trackIds) }

    fun loadPreview(context: Context, tracks: List<Track>) {
        val track = combineTracks("", tracks)
        state.value = MergeTrackState(track.points, trackConverter.convert(track).distance)
    }

    fun mergeTracks(context: Context, items: List<ListTrack>, name: String, deleteMerged: Boolean) =
        viewModelScope.launch(Dispatchers.IO) { mergeTracks(items.map { it.track }, name, deleteMerged, context) }

    companion object {
        /** One track of the points of [tracks] in their order, in the first one's map and colour. */
        fun combineTracks(name: String, tracks: List<Track>) = Track(
            UUID.randomUUID().toString(), name, "", tracks.first().color, tracks.flatMap { it.points },
            FigureType.Track, mapId = tracks.first().mapId,
        )
    }
}
