package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.AppPreferences
import core.Event
import java.text.DateFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.FiguresRepository
import app.di.lambdas.FigureExporter
import com.dallefen.haiker.util.PhotoManager
import exporting.FileExporter

/** The track being edited and its points as the list shows them. */
data class TrackState(val track: Track, val points: List<ListTrackPoint>) : TrackPointsEvent()

/** The editor's track reads and writes, off the main thread. */
class TrackPointsRepository(private val figuresRepository: FiguresRepository) {
    val store get() = this

    suspend fun getTrack(id: String) = withContext(Dispatchers.IO) { figuresRepository.dao.getTrack(id) }

    suspend fun saveTrack(track: Track) = withContext(Dispatchers.IO) { figuresRepository.saveTrack(track) }
}

/** Edits the points of one track: load, delete selected points, undo, save. */
class TrackPointsVM(figuresRepository: FiguresRepository, private val appPreferences: AppPreferences) : ViewModel() {

    val repository = TrackPointsRepository(figuresRepository)

    val loading = MutableLiveData(false)
    val trackState = MutableLiveData<TrackState>()
    val undoStack = mutableListOf<List<MapPoint>>()
    val selectedPoints = MutableLiveData<List<MapPoint>>(emptyList())
    val events = MutableLiveData<Event<TrackPointsEvent>>()
    val shownPoints = MutableLiveData<List<MapPoint>>()
    var trackHash = 0

    fun load(trackId: String, context: Context) = viewModelScope.launch { init(this@TrackPointsVM, trackId, context) }

    fun deleteSelected(context: Context) = viewModelScope.launch {
        deletePoints(this@TrackPointsVM, selectedPoints.value.orEmpty(), context)
    }

    fun undoDeletion(context: Context) {
        undoStack.removeLastOrNull()?.let { undo(this, it, context) }
    }

    /** Asks the screen to show [points] on its map. */
    fun showOnMap(context: Context, points: List<MapPoint>) {
        shownPoints.value = points
    }

    /** Offers the track, as it is now, as a file of the type the user picks. */
    fun export(context: Context) {
        val track = trackState.value?.track ?: return
        FileExporter.exportFile(context) { type -> FigureExporter(context, PhotoManager(context)).export(listOf(track), type) }
    }

    fun saveTrack() = viewModelScope.launch { save(this@TrackPointsVM) }

    fun applyTrack(context: Context, track: Track) {
        trackState.value = TrackState(track, track.points.mapIndexed { index, point ->
            ListTrackPoint(
                index,
                appPreferences.formatCoordinate(point.latitude, point.longitude).print(false),
                appPreferences.formatElevation(point.elevation),
                point.timeStamp?.let { DateFormat.getDateTimeInstance().format(it) },
                point,
            )
        })
    }
}
