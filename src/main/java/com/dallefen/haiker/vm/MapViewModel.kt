package com.dallefen.haiker.vm

import android.content.Context
import android.location.Location
import android.location.LocationListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import app.map.MapEditorBase
import com.dallefen.haiker.creator.CreatorExporter
import com.dallefen.haiker.creator.CreatorFacade
import com.dallefen.haiker.creator.CreatorState
import com.dallefen.haiker.creator.TrackSplitter
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.DuplicateFigureRemover
import geo.fromLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import modules.ModuleStore
import repository.FigureRepository
import repository.FiguresRepository

/** The map screen: the open map and its figures, drawing, splitting, copying and GPS recording. */
class MapViewModel(
    val repository: FiguresRepository,
    val figureRepository: FigureRepository,
    val moduleStore: ModuleStore,
    val settings: Preferences,
    val appPreferences: AppPreferences,
    val duplicatesRepository: DuplicateFigureRemover,
    val contextHolder: ContextHolder,
    val exporter: Exporter,
    val creatorState: CreatorState,
    val creator: CreatorFacade,
    val creatorExporter: CreatorExporter,
) : ViewModel() {
    val tag = "MapViewModel"
    val mapRepository get() = repository
    val groupRepository get() = figureRepository
    val recordingService get() = contextHolder
    val locationSource get() = contextHolder
    val gpsTrack get() = contextHolder
    val figureCreator get() = creatorState
    val freeDraw get() = creatorState

    val loading = MutableLiveData(false)
    val message = MutableLiveData<Int>()

    val mapIdLiveData = MutableLiveData<Int>()
    @Suppress("UNCHECKED_CAST")
    val currentMap: LiveData<MyMap> = mapIdLiveData.switchMap { MapVmDispatcher(this, 0)(it) as LiveData<MyMap> }
    @Suppress("UNCHECKED_CAST")
    val figures: LiveData<List<MapFigure>> = mapIdLiveData.switchMap { MapVmDispatcher(this, 2)(it) as LiveData<List<MapFigure>> }

    /** Dialog requests: quick map selection, copy to another map, duplicates. */
    val uiEvent = MutableLiveData<MapDialogEvent>()
    val groupsLiveData get() = uiEvent

    /** The screen's mode: overview, drawing, split or GPS recording. */
    val uiEvents = MutableLiveData<MapFragmentState>(MapFragmentStateOverview.INSTANCE)
    val fragmentState get() = uiEvents
    val mapState get() = uiEvents
    val mapMode get() = uiEvents

    /** The GPS recording: FollowModeOff while recording, MapStateOption.first paused, .second stopped. */
    val recordingState = MutableLiveData<FollowMode>()
    val mapStateOption get() = recordingState
    val followMode get() = recordingState
    val trackLoadingState: LiveData<RecordingState> = recordingState.map {
        when (it) {
            FollowModeOff.INSTANCE -> RecordingActive
            MapStateOption.first -> RecordingHalted.PAUSED
            else -> RecordingHalted.STOPPED
        }
    }

    val location = MutableLiveData<Location>()
    val info = MutableLiveData<List<GpsDataBlock>>()
    val navigation = MutableLiveData<NavigationDetails?>()
    val navigationState = MutableLiveData<Any?>()
    val positionSink = PositionSink()

    val splitter = TrackSplitter()
    val trackSplitter get() = splitter
    val trackHolder get() = splitter
    val exportResult = MutableLiveData<String>()

    /** The names the map screen observes these values under. */
    val navigationEvents get() = exportResult
    val myLocationPointState get() = message
    val zoomLevel get() = info
    val boundingBox get() = loading
    val visibilityState get() = uiEvent
    val gpsRotation get() = navigation
    val creatorData get() = creator
    val markingSettings get() = splitter

    /** Whether the map follows the GPS position, and whether it moves the map along. */
    val gpsFollowState = MutableLiveData<FollowState>()
    val followGps get() = gpsFollowState
    val followState get() = gpsFollowState
    val followedLocation = MutableLiveData<Location?>()

    /** The marking mode drawing uses (the creator's: the draft's, or the one chosen last), and whether a marking stroke is under way. */
    val markingMode get() = MutableLiveData(creatorState.currentMarkingMode())
    val marking = MutableLiveData(false)

    fun setMarking(active: Boolean) {
        marking.value = active
    }

    /** The map the screen shows, once it is ready; its teardown hears nothing more of the screen. */
    var mapController: MapEditorBase? = null
    val mapListener: Any? = null

    fun attachController(controller: MapEditorBase) {
        mapController = controller
    }

    /** The online map's name for [attachController]. */
    fun attachMap(map: MapEditorBase) = attachController(map)

    /** The location answer is shown again: the open map's figures load again with it. */
    fun updateState() = refresh()

    /** The user leaves the figure being drawn: it is dropped and the map goes back to overview. */
    fun cancelLocation() = finishTrackCreation()

    /** The map's title was tapped (MapFragmentAction 4/9): the maps are offered for a quick switch. */
    fun undoCreator() = viewModelScope.launch(Dispatchers.IO) { openQuickMapSelection() }

    /** The fixes while following; a recording's own listener shows them while one runs. */
    private val followListener = LocationListener { if (creator.figureInfo.value == null) MapVmDispatcher(this, 3)(it) }

    fun setFollowGps(context: Context, follow: Boolean, moveMap: Boolean) {
        gpsFollowState.value = if (follow) FollowStateOn(moveMap) else FollowStateOff.INSTANCE
        if (follow) contextHolder.follow(followListener) else contextHolder.stopFollowing(followListener)
    }

    override fun onCleared() = contextHolder.stopFollowing(followListener)

    fun setLoading(loading: Boolean) = this.loading.postValue(loading)
    fun setMapLoading(loading: Boolean) = setLoading(loading)
    fun showError(resId: Int) = message.postValue(resId)
    fun showMessage(resId: Int) = message.postValue(resId)

    /** Loads the open map's figures again. */
    fun refresh() = mapIdLiveData.postValue(mapIdLiveData.value)

    /** Leaves drawing and splitting. */
    fun resetMapState(context: Context, keepDraft: Boolean, keepSplit: Boolean) {
        if (!keepDraft) creatorState.draftTrack.value = null
        if (!keepSplit) splitter.track = null
    }

    fun selectMap(mapId: Int) = switchToMap(mapId)

    /** The GPS recording ends (left, or saved): its listener, points, file and service go. */
    fun refreshLocation(context: Context) = stopGpsTrackRecording(context)

    fun deleteTrack(track: Track) = viewModelScope.launch(Dispatchers.IO) { runDeleteTrack(track) }

    /** Whether the track has the points an area needs (or, below, a track). */
    fun canBeArea(track: Track) = track.points.size >= FigureType.Area.minRequiredPoints
    fun canBeTrack(track: Track) = track.points.size >= FigureType.Track.minRequiredPoints

    /** Removes the waypoint from the store; restoreWaypoint puts the same waypoint back (undo). */
    fun deleteWaypoint(point: WayPoint) = viewModelScope.launch(Dispatchers.IO) { repository.deleteWayPoints(listOf(point)) }
    fun restoreWaypoint(point: WayPoint) = viewModelScope.launch(Dispatchers.IO) { repository.insert(listOf(point)) }

    fun startDrawing(type: FigureType) = startFigureCreation(type)

    /** Stores new tracks in the open map. */
    fun addTracks(tracks: List<Track>) {
        tracks.forEach { it.mapId = mapIdLiveData.value }
        repository.insert(tracks)
    }

    fun insertTracks(tracks: List<Track>) = viewModelScope.launch(Dispatchers.IO) { addTracks(tracks) }

    /** The saved track [id] being edited gets the drawn [points]; drawing ends. */
    fun updateFigurePoints(id: String, points: List<MapPoint>) {
        val track = figures.value?.firstOrNull { it.id == id } as? Track ?: return
        track.points = points
        updateTrack(track)
        finishTrackCreation()
    }

    val trackRecorder get() = creator

    /** The search's pick for the map (ShowPointAction, a figure); the search button drops it. */
    val pendingAction = MutableLiveData<Any?>()
    fun dispatch(action: Any?) = pendingAction.setValue(action)
    val resultState get() = location

    fun setFollowMyLocation(moveMap: Boolean) {
        gpsFollowState.value = FollowStateOn(moveMap)
    }

    fun cancel() = finishTrackCreation()

    /** Stores a new waypoint (its map id already set). */
    fun addWayPoint(point: WayPoint) = viewModelScope.launch(Dispatchers.IO) { repository.insert(listOf(point)) }

    fun finishTrackCreation() {
        creatorState.draftTrack.value = null
        uiEvents.value = MapFragmentStateOverview.INSTANCE
    }

    fun removeTrack(track: Track) = repository.deleteTracks(listOf(track))

    /** Moves the track to the map [mapId], or copies it there when [move] is false. */
    fun setTrackInMap(track: Track, mapId: Int, move: Boolean) = setFigureInMap(track, mapId, move)

    fun setWayPointInMap(point: WayPoint, mapId: Int, move: Boolean) = setFigureInMap(point, mapId, move)

    private fun setFigureInMap(figure: MapFigure, mapId: Int, move: Boolean) = viewModelScope.launch(Dispatchers.IO) {
        if (move) {
            figure.mapId = mapId
            figureRepository.updateFigure(figure)
        } else {
            figureRepository.addFigureToGroup(figure, mapId)
        }
    }

    /** Looks for the open map's duplicates; the user confirms their deletion (DuplicatesFound, then [confirm]). */
    fun deleteDuplicates(mapId: Int?): Job = viewModelScope.launch(Dispatchers.IO) { runFindDuplicates(mapId) }

    /** The user agreed to delete the duplicates found: they go. */
    fun confirm(context: Context, duplicates: List<MapFigure>): Job = viewModelScope.launch(Dispatchers.IO) {
        setLoading(true)
        repository.removeFigures(duplicates)
        showMessage(R.string.duplicates_removed_message)
        setLoading(false)
    }

    /** Offers the maps the track can be copied or moved to, its own map first (InitTrackCopy). */
    fun duplicateTrack(track: Track) = viewModelScope.launch(Dispatchers.IO) { runInitTrackCopy(track) }

    /** Offers the maps the waypoint can be copied or moved to (InitWaypointCopy). */
    fun copyWaypoint(point: WayPoint) = viewModelScope.launch(Dispatchers.IO) { runInitWaypointCopy(point) }

    /** The saved track's points go to the drawing tools of [map]. */
    fun editTrackPoints(track: Track, map: MapEditorBase) = viewModelScope.launch(Dispatchers.Main) { runInitFigurePointsUpdate(track, map) }

    /** The screen goes to split mode for the track on [map]. */
    fun splitTrack(track: Track, map: MapEditorBase) = viewModelScope.launch(Dispatchers.Main) { runInitTrackSplit(track, map) }

    /** Shows or hides every figure of the open map (the map screen's visibility menu item). */
    fun setFiguresVisible(visible: Boolean): Job = viewModelScope.launch(Dispatchers.IO) {
        val mapId = mapIdLiveData.value ?: return@launch
        val figures = repository.getFigures(mapId)
        figures.forEach { it.isVisible = visible }
        repository.dao.updateAll(figures.filterIsInstance<WayPoint>(), figures.filterIsInstance<Track>())
    }

    fun startRecording(context: Context, routable: Boolean, fromOutSide: Boolean) = startGpsTrackRecording()

    fun initGpsTrackRecording(context: Context): Job =
        viewModelScope.launch(Dispatchers.Main) { runInitGpsTrackRecording(context) }

    /** A GPS fix: shown, and added to the recorded track unless the recording is paused. */
    fun onRecordedLocation(location: Location) {
        MapVmDispatcher(this, 3).invoke(location)
        if (recordingState.value == FollowModeOff.INSTANCE) {
            creator.addPoint(fromLocation(location))
        }
    }

    fun navigateTo(pointTo: MapPoint, from: MapPoint?) = updateNavigation(pointTo, from)

    fun updateNavigation(pointTo: MapPoint, from: MapPoint?) {
        navigation.value = NavigationDetails(pointTo, from, from?.distance(pointTo))
    }

    /** The positions passed while navigating. */
    class PositionSink {
        val positions = MutableLiveData<List<MapPoint>>(emptyList())

        fun push(point: MapPoint) {
            positions.value = positions.value.orEmpty() + point
        }
    }
}
