package app.map

import android.graphics.Bitmap
import android.util.Log
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.SplitFigure
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedFigure
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.wrappers.MapState
import logging.Logger

/**
 * onSelectionChanged may be null; it is only called after a marker range selection.
 */
abstract class MapEditorBase(
    val onSelectionChanged: ((List<SelectedTrackMarker>) -> Unit)?,
) {
    var selectedWayPointFigure: Any? = null
        get() = field
    var selectedTrackFigure: Any? = null
        get() = field
    var currentFigureGroup: DraftTrack? = null
        get() = field

    var selectedMarkers = listOf<SelectedTrackMarker>()

    /** Told of the track or way point that gets selected (the map screen's details panels). */
    var trackListener: ((Any?) -> Any?)? = null
    var waypointListener: ((Any?) -> Any?)? = null
    /** Told of each tapped point marker (the split point, or a point of the figure being drawn). */
    var markerListener: ((Any?) -> Any?)? = null

    /** Sets the map state mode. */
    fun setMapState(state: MapState) {
        // Anything pending is dismissed before the new mode starts.
        dismissPending()
        when (state) {
            MapState.Overview -> showOverview()
            MapState.Create -> startCreate()
            MapState.Split -> startSplit()
            MapState.GpsCreate -> startGpsCreate()
        }
    }

    fun clearSelection(): Boolean {
        // The result reports only whether a track was selected; a way point alone still returns
        // false.
        val selected = selectedTrackFigure != null

        // Temporary drawing is cleared first, then selections are unselected, and resetState runs
        // last.
        clearTemporary()
        selectedTrackFigure?.let { (it as SelectedFigure).unselect() }
        selectedTrackFigure = null

        selectedWayPointFigure?.let { (it as SelectedFigure).unselect() }
        selectedWayPointFigure = null

        selectedMarkers.forEach { it.unselect() }
        selectedMarkers = listOf()

        resetState()

        return selected
    }

    fun selectFigure(figure: MapFigure) {
        Log.d("MAP", "Selecting figure: $figure")
        // Figure types other than Track and WayPoint are ignored.
        when (figure) {
            is Track -> selectTrackById(figure.id, selectMap = true)
            is WayPoint -> selectWayPointById(figure.id)
        }
    }

    fun selectMarkersBetween(p1: SelectedTrackMarker, p2: MapMarker) {
        try {
            // The previous range is cleared before any lookup, so on failure the selection stays
            // empty.
            selectedMarkers.forEach { it.unselect() }
            selectedMarkers = listOf()

            // A missing group throws on !!, and an id not found gives -1, which makes subList
            // throw. Both are caught below and logged.
            val index1 = currentFigureGroup?.figures?.indexOfFirst {it.id == p1.id}!!
            val index2 = currentFigureGroup?.figures?.indexOfFirst {it.id == p2.id}!!

            // The range is inclusive and works in either order: indexes 5 and 2 select figures
            // 2..5, four markers.
            val markers = if (index1 < index2)
                currentFigureGroup?.figures?.subList(index1, index2 + 1)!!
            else if (index1 > index2)
                // Equal indexes return with the selection cleared and without calling
                // onSelectionChanged.
                currentFigureGroup?.figures?.subList(index2, index1 + 1)!!
            else return

            val selected = markers.map {
                val m = createTrackMarker(it)
                m.select()
                m
            }
            selectedMarkers = selected
            onSelectionChanged?.invoke(selectedMarkers)
        } catch ( e: Exception) {
            Logger.logException(e)
        }
    }

    abstract fun attachView(view: (Bitmap) -> Any?)

    abstract fun getCenter(): MapPoint

    abstract fun getBoundBox(): BoundBox

    abstract fun createTrackMarker(marker: DraftFigure): SelectedTrackMarker

    abstract fun addTrackPoint(
        point: MapPoint,
        distance: Float,
        moveCamera: Boolean,
    )

    abstract fun createWayPoint(mapPoint: MapPoint, icon: String): MapMarker
    abstract fun onUndo()
    abstract fun onRedo()
    abstract fun clearDrawing()
    abstract fun startCreate()
    abstract fun startSplit()
    abstract fun showOverview()
    abstract fun startGpsCreate()
    abstract fun moveCamera(point: MapPoint, isCurrentLocation: Boolean)
    abstract fun setMapTypeValue(t: MapType)
    abstract fun centerOnPoint(point: MapPoint)
    abstract fun onDone()

    /** A point of the edited figure was tapped: it is selected, or with one point already selected, the range between them. */
    fun addPoint(point: MapMarker) {
        markerListener?.invoke(point)
        val figure = currentFigureGroup?.figures?.firstOrNull { it.id == point.id } ?: return
        val previous = selectedMarkers.singleOrNull()
        if (previous != null && previous.id != point.id) {
            selectMarkersBetween(previous, point)
        } else {
            selectedMarkers.forEach { it.unselect() }
            selectedMarkers = listOf(createTrackMarker(figure).also { it.select() })
            onSelectionChanged?.invoke(selectedMarkers)
        }
    }
    abstract fun onTap(holder: ContextHolder?)
    abstract fun onDrag(holder: ContextHolder?)
    abstract fun clearTemporary()
    abstract fun resetState()

    abstract fun selectWayPointById(markerId: String)
    abstract fun selectTrackById(trackId: String,selectMap: Boolean)
    abstract fun selectFigureById(figureId: String)
    abstract fun onSelectedItem(info: ContextHolder)
    abstract fun addFigure(figure: DraftTrack)
    abstract fun removeFigure(figure: DraftTrack)
    abstract fun fitFiguresOnMap(figures: List<MapFigure?>, animate: Boolean)
    abstract fun updateFigure(figureInfo: FigureInfo)
    abstract fun zoomToBounds(bounds: BoundBox)
    abstract fun showNavigation(navigationDetails: NavigationDetails)
    abstract fun updateMarkers(type: Int, markers: List<MapMarker?>, animate: Boolean)
    abstract fun dismissPending()

    abstract fun zoomIn()
    abstract fun zoomOut()
    /** A point marker of the edited figure at [point], tagged with [id]; it goes into the figure's DraftFigure. */
    abstract fun createMarker(point: MapPoint, id: String): Any?
    /** [marker] (one createMarker gave) becomes the selected point, selectedTrackFigure. */
    abstract fun select(marker: Any?)
    /** The two parts of a track being split, drawn in place of the track. */
    abstract fun drawSplit(split: SplitFigure)
    /** The user's position is shown on the map. */
    abstract fun enableLocation()
    /** The map is going away: the user's position is no longer shown and selections end. */
    abstract fun release(source: ContextHolder)
    /** As release; the map's own resources go too and [listener] hears no more of it. */
    abstract fun destroy(listener: Any?)

    /** The map's centre, as the map screen's helpers read it. */
    @get:JvmName("centerPoint")
    val center: MapPoint get() = getCenter()

    /** The visible region, or null while the map has no size yet. */
    fun visibleBox(): BoundBox? = getBoundBox().takeIf { it.maxLatitude > it.minLatitude }

    fun setOverlayType(type: MapType) = setMapTypeValue(type)

    /** The track or area being drawn is drawn again with its current points. */
    fun drawTrack(figure: DraftTrack) = addFigure(figure)
    fun drawArea(figure: DraftTrack) = addFigure(figure)

    fun zoomToBoundBox(box: BoundBox) = zoomToBounds(box)

    companion object {
        // Marker type passed by refreshMarkers to updateMarkers.
        const val MARKER_TRACK = 25

        @JvmStatic
        fun MapEditorBase.refreshMarkers(
            markers: List<MapMarker?>,
            animate: Boolean,
        ) = updateMarkers(MARKER_TRACK, markers, animate)
    }
}
