/*
 * Draws one map's saved figures on a Google map and edits a figure on it. fitFiguresOnMap replaces
 * the whole set: way points go to the cluster manager, tracks and areas become lines and polygons
 * tagged with their figure id, and the figures map keeps them by id so taps can select them. The
 * edited figure in currentFigureGroup is drawn by drawDraft, which removes the old draft drawing
 * and redraws it whole on each change. A GPS recording line and a navigation line are kept apart
 * and removed on their own.
 */
package app.map

import android.content.Context
import android.graphics.Bitmap
import app.di.TrackOverlays
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.SplitFigure
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.selectedMap
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.FigureType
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
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterManager
import java.util.UUID

/**
 * The map editor on the online (Google) map: draws a map's tracks, areas and way points (way
 * points clustered), the figure being edited with a marker per point, the GPS recording and the
 * navigation line.
 */
class OnlineMapEditor(
    val context: Context,
    val map: GoogleMap,
    val preferences: Preferences,
    onSelectionChanged: ((List<SelectedTrackMarker>) -> Unit)?,
) : MapEditorBase(onSelectionChanged) {
    /**
     * Holds only way points, added in fitFiguresOnMap and re-clustered there and on each camera
     * idle, since init makes it the map's idle listener.
     */
    private val clusterManager = ClusterManager<WayPoint>(context, map)
    /**
     * The line or polygon of each drawn track or area, by figure id; fitFiguresOnMap removes them
     * all before drawing, and selectTrackById takes a track's line from here.
     */
    private val figureShapes = mutableMapOf<String, Any>()
    /**
     * Every non-null figure of the last fitFiguresOnMap by id, including ones too short to draw;
     * the select-by-id methods look only here.
     */
    private val figures = mutableMapOf<String, MapFigure>()
    /**
     * Markers of the edited figure, split points and new way points, each tagged with its id;
     * drawDraft, removeFigure and drawSplit remove them all.
     */
    private val draftMarkers = mutableListOf<Marker>()
    private var draftShape: Any? = null
    /**
     * Made on the first updateFigure and then reused; set to null where removed so the next update
     * starts a fresh line.
     */
    private var recordingLine: Polyline? = null
    private var navigationLine: Polyline? = null
    var mapState = MapState.Overview
        private set
    /** The map type drawn (URL types as tiles over an empty map); the type chosen last shows from the start. */
    private val layers = MapLayerManager().also { it.mGoogleMap = map; it.setMapType(preferences.selectedMap) }

    init {
        clusterManager.setRenderer(WayPointClusterRenderer(this, context, map, clusterManager))
        // A GoogleMap keeps one camera idle listener, so setting another later would stop
        // re-clustering on zoom.
        map.setOnCameraIdleListener(clusterManager)
        val pointHandler = TrackPointItemHandler(this, 0)
        // A tapped way point, line or area is selected; track point markers go to the point handler.
        map.setOnMarkerClickListener { marker ->
            (marker.tag as? WayPoint)?.let { selectWayPointById(it.id) }
            // A tapped point of the edited figure is the selected point (the point tools' and the split's).
            if (marker.title == "TRACKPOINT") select(marker)
            // Its return value is the listener's: true consumes the tap, so the map's default
            // marker handling is skipped.
            pointHandler.onMarkerClick(marker)
        }
        // The drawn figure's line has no tag: only the map's tracks are selected.
        map.setOnPolylineClickListener { line -> (line.tag as? String)?.let { selectTrackById(it, preferences.focusCameraOnFigureSelect) } }
        // The area's tag is the figure id set in fitFiguresOnMap, and the focus preference decides
        // whether the camera fits the area.
        map.setOnPolygonClickListener { area -> selectTrackById(area.tag as String, preferences.focusCameraOnFigureSelect) }
    }

    override fun attachView(view: (Bitmap) -> Any?) = map.snapshot { view(it) }

    override fun getCenter(): MapPoint = map.cameraPosition.target.let { MapPoint(it.latitude, it.longitude) }

    override fun getBoundBox(): BoundBox = map.projection.visibleRegion.latLngBounds.let {
        BoundBox(it.southwest.latitude, it.southwest.longitude, it.northeast.latitude, it.northeast.longitude)
    }

    /** The point's marker as drawn now (the draft is drawn again on each change), or the one it was made with. */
    override fun createTrackMarker(marker: DraftFigure): SelectedTrackMarker =
        PointMarker(marker.id, draftMarkers.firstOrNull { it.tag == marker.id } ?: marker.marker as Marker)

    /** A GPS fix while following: the camera goes to [point], turned to the fix's bearing [distance] when [moveCamera] (rotate) is on. */
    override fun addTrackPoint(point: MapPoint, distance: Float, moveCamera: Boolean) {
        val camera = map.cameraPosition
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(point.geoPoint, camera.zoom, camera.tilt, if (moveCamera) distance else camera.bearing)))
    }

    override fun createWayPoint(mapPoint: MapPoint, icon: String): MapMarker {
        val id = UUID.randomUUID().toString()
        val marker = map.addMarker(MarkerOptions().position(mapPoint.geoPoint).title("WAYPOINT").icon(TrackOverlays.waypointIcon.value))
        marker.tag = id
        draftMarkers.add(marker)
        return PointMarker(id, marker)
    }

    override fun onUndo() = drawDraft()

    override fun onRedo() = drawDraft()

    override fun clearDrawing() {
        clearTemporary()
        currentFigureGroup?.let { removeFigure(it) }
        recordingLine?.remove()
        recordingLine = null
    }

    override fun startCreate() {
        mapState = MapState.Create
    }

    override fun startSplit() {
        mapState = MapState.Split
    }

    override fun showOverview() {
        mapState = MapState.Overview
        clearDrawing()
    }

    override fun startGpsCreate() {
        mapState = MapState.GpsCreate
    }

    override fun moveCamera(point: MapPoint, isCurrentLocation: Boolean) = map.moveCamera(CameraUpdateFactory.newLatLng(point.geoPoint))

    override fun setMapTypeValue(t: MapType) = layers.setMapType(t)

    /**
     * Never zooms out: at zoom 12 the camera goes to 15, at 17 it stays at 17.
     */
    override fun centerOnPoint(point: MapPoint) =
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(point.geoPoint, maxOf(map.cameraPosition.zoom, POINT_ZOOM)))

    /** Navigation ended: its line goes. */
    override fun onDone() {
        navigationLine?.remove()
        navigationLine = null
    }

    /**
     * onTap, clearTemporary and dismissPending all end in onDone, which removes only the
     * navigation line.
     */
    override fun onTap(holder: ContextHolder?) = clearTemporary()

    /** The recording stopped: its line goes. */
    override fun onDrag(holder: ContextHolder?) {
        recordingLine?.remove()
        recordingLine = null
    }

    override fun clearTemporary() = onDone()

    override fun resetState() {
        selectedMarkers = listOf()
    }

    override fun selectWayPointById(markerId: String) {
        // An unknown id, or one that belongs to a track, returns without any change.
        val wayPoint = figures[markerId] as? WayPoint ?: return
        // The details panel opens first: opening it clears the previous selection.
        waypointListener?.invoke(wayPoint)
        selectedWayPointFigure = SelectedShape(wayPoint, null)
        centerOnPoint(wayPoint.coordinate)
    }

    override fun selectTrackById(trackId: String, selectMap: Boolean) {
        val track = figures[trackId] as? Track ?: return
        trackListener?.invoke(track)
        // An area's shape is a Polygon, so this cast gives null and an area is selected without
        // widening.
        selectedTrackFigure = SelectedShape(track, figureShapes[trackId] as? Polyline)
        // One point zooms to 15; several fit their bounds with 25 px of padding.
        if (selectMap) zoomToPoints(track.points.map { it.geoPoint })
    }

    override fun selectFigureById(figureId: String) {
        // Any id not of a Track, unknown ones too, goes to selectWayPointById, which then ignores
        // it unless it is a way point.
        if (figures[figureId] is Track) selectTrackById(figureId, true) else selectWayPointById(figureId)
    }

    /** GPS create mode started: a new recorded line is drawn from the fixes. */
    override fun onSelectedItem(info: ContextHolder) {
        recordingLine?.remove()
        recordingLine = null
    }

    override fun addFigure(figure: DraftTrack) {
        currentFigureGroup = figure
        drawDraft()
    }

    /**
     * Clears whatever draft is drawn, whichever figure is passed; currentFigureGroup is reset only
     * when it is that same instance.
     */
    override fun removeFigure(figure: DraftTrack) {
        draftMarkers.forEach { it.remove() }
        draftMarkers.clear()
        removeShape(draftShape)
        draftShape = null
        if (currentFigureGroup === figure) currentFigureGroup = null
    }

    /** Draws [figures] in place of those drawn before and fits the camera on them. */
    override fun fitFiguresOnMap(figures: List<MapFigure?>, animate: Boolean) {
        figureShapes.values.forEach { removeShape(it) }
        figureShapes.clear()
        this.figures.clear()
        // Old shapes, ids and cluster items all go first, so a figure missing from the new list
        // disappears.
        clusterManager.clearItems()
        figures.filterNotNull().forEach { figure ->
            this.figures[figure.id] = figure
            when {
                figure is WayPoint -> clusterManager.addItem(figure)
                // An area needs three points and a track two; shorter ones get no shape but stay
                // in figures, so a two-point area is selectable yet not drawn.
                figure is Track && figure.type == FigureType.Area && figure.points.size > 2 ->
                    figureShapes[figure.id] = map.addPolygon(TrackOverlays.createTrackLine(figure, preferences.trackLineWidth)).also { it.tag = figure.id }
                figure is Track && figure.type == FigureType.Track && figure.points.size > 1 ->
                    figureShapes[figure.id] = map.addPolyline(
                        TrackOverlays.createTrackOverlay(figure, preferences.showTrackStartEndMarkers, preferences.showTrackDirection, preferences.trackLineWidth)
                    ).also { it.tag = figure.id }
            }
        }
        // The cluster manager draws added items only once cluster runs.
        clusterManager.cluster()
        // Fits on every point of every figure; none leaves the camera where it is, one zooms to
        // 15.
        zoomToPoints(figures.filterNotNull().flatMap { it.points }.map { it.geoPoint })
    }

    override fun updateFigure(figureInfo: FigureInfo) {
        // The first update adds a line with the preference's width; later ones replace its whole
        // point list with the fixes so far.
        val line = recordingLine ?: map.addPolyline(PolylineOptions().color(TRACK_COLOR).width(preferences.trackLineWidth.toFloat()))
        recordingLine = line
        line.points = figureInfo.points.map { it.geoPoint }
    }

    override fun zoomToBounds(bounds: BoundBox) = map.moveCamera(
        CameraUpdateFactory.newLatLngBounds(
            LatLngBounds(LatLng(bounds.minLatitude, bounds.minLongitude), LatLng(bounds.maxLatitude, bounds.maxLongitude)), PADDING
        )
    )

    /** A line from where the user is to the point navigated to. */
    override fun showNavigation(navigationDetails: NavigationDetails) {
        onDone()
        // The old line is gone first; without a start position no new one is drawn.
        val from = navigationDetails.from ?: return
        navigationLine = map.addPolyline(PolylineOptions().add(from.geoPoint).add(navigationDetails.pointTo.geoPoint).color(TRACK_COLOR))
    }

    /**
     * The arguments don't steer the drawing: the draft is redrawn from currentFigureGroup.
     */
    override fun updateMarkers(type: Int, markers: List<MapMarker?>, animate: Boolean) = drawDraft()

    override fun dismissPending() = clearTemporary()

    override fun zoomIn() = map.moveCamera(CameraUpdateFactory.zoomIn())

    override fun zoomOut() = map.moveCamera(CameraUpdateFactory.zoomOut())

    override fun createMarker(point: MapPoint, id: String): Any? =
        map.addMarker(TrackOverlays.createTrackPoint(point.geoPoint)).also {
            it.tag = id
            draftMarkers.add(it)
        }

    override fun select(marker: Any?) {
        val drawn = marker as? Marker ?: return
        (selectedTrackFigure as? SelectedFigure)?.unselect()
        // The tag must be a String id, as createMarker, createWayPoint and drawDraft set it.
        selectedTrackFigure = PointMarker(drawn.tag as String, drawn).also { it.select() }
    }

    override fun drawSplit(split: SplitFigure) {
        // The draft drawing is removed but currentFigureGroup stays, so the next drawDraft brings
        // it back.
        removeShape(draftShape)
        draftMarkers.forEach { it.remove() }
        draftMarkers.clear()
        draftShape = map.addPolyline(TrackOverlays.createPointLine(TRACK_COLOR, split.points, false))
        // Markers are tagged with their index, e.g. three points get "0", "1" and "2", so select
        // reports the index as the id.
        split.points.forEachIndexed { index, point -> createMarker(point, index.toString()) }
    }

    override fun enableLocation() = map.setMyLocationEnabled(true)

    override fun release(source: ContextHolder) {
        map.setMyLocationEnabled(false)
        clearSelection()
    }

    override fun destroy(listener: Any?) {
        map.setMyLocationEnabled(false)
        clearSelection()
        clearDrawing()
    }

    /** The edited figure: a marker per point and its line or area. */
    private fun drawDraft() {
        val figure = currentFigureGroup
        // Everything drawn before is removed first, so repeated calls never stack markers; with no
        // current figure nothing is left drawn.
        draftMarkers.forEach { it.remove() }
        draftMarkers.clear()
        removeShape(draftShape)
        draftShape = null
        if (figure == null) return
        val points = figure.figures.map { it.point.geoPoint }
        figure.figures.forEach { point ->
            draftMarkers.add(map.addMarker(TrackOverlays.createTrackPoint(point.point.geoPoint)).also { it.tag = point.id })
        }
        draftShape = if (figure.type == FigureType.Area)
            map.addPolygon(com.google.android.gms.maps.model.PolygonOptions().apply { points.forEach { add(it) } }.strokeColor(TRACK_COLOR))
        else map.addPolyline(TrackOverlays.createPointLine(TRACK_COLOR, figure.figures.map { it.point }, false))
    }

    private fun removeShape(shape: Any?) {
        (shape as? Polyline)?.remove()
        (shape as? Polygon)?.remove()
    }

    private fun zoomToPoints(points: List<LatLng>) {
        if (points.isEmpty()) return
        // Unlike centerOnPoint, a single point sets zoom 15 even when the camera is closer.
        if (points.size == 1) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(points[0], POINT_ZOOM))
            return
        }
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), PADDING))
    }

    /** A point marker of the edited figure; selected, it shows the hot-spot icon. */
    private class PointMarker(override val id: String, val marker: Marker) : SelectedTrackMarker {
        override fun select() = marker.setIcon(TrackOverlays.hotspotIcon.value)

        override fun unselect() = marker.setIcon(TrackOverlays.trackPointIcon.value)

        override fun remove() = marker.remove()
    }

    /** A track, area or way point picked on the map; a track's line is drawn twice as wide while selected. */
    private class SelectedShape(val figure: MapFigure, val line: Polyline?) : SelectedFigure {
        init {
            // Each construction doubles the width and each unselect halves it, e.g. 8 to 16 and
            // back to 8, so the width returns only when they pair up.
            line?.let { it.width = it.width * 2 }
        }

        override fun unselect() {
            line?.let { it.width = it.width / 2 }
        }
    }

    companion object {
        /**
         * The hex literal is a Long beyond Int's range, so toInt keeps its 32 ARGB bits with alpha
         * FF, fully opaque.
         */
        private const val TRACK_COLOR = 0xFF2196F3.toInt()
        private const val POINT_ZOOM = 15f
        private const val PADDING = 25
    }
}
