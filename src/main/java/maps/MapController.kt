package maps

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.di.MarkerIconStore
import app.map.MapEditorBase
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.SplitFigure
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.SelectedFigure
import com.dallefen.haiker.model.SelectedTrackMarker
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.PredefinedOnlineMapType
import com.dallefen.haiker.util.ContextHolder
import graphics.BitmapImage
import mapview.OfflineMapView
import org.oscim.tiling.source.mapfile.MapFileTileSource
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.event.Gesture
import org.oscim.event.GestureListener
import org.oscim.event.MotionEvent
import org.oscim.layers.Layer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.marker.MarkerItem
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.map.Map
import org.oscim.theme.styles.LineStyle
import org.oscim.tiling.source.bitmap.BitmapTileSource
import java.util.UUID

/**
 * The map editor on the offline (VTM) map: a map's tracks and areas as path layers, its way points
 * as markers, the figure being edited with a marker per point, the GPS recording and the
 * navigation line. Taps and marker taps go to the callbacks; [box] is shown first when given.
 */
class MapController(
    val activity: Activity,
    val mapView: OfflineMapView,
    val preferences: Preferences,
    box: BoundBox?,
    val width: Int,
    val height: Int,
    val onMapClick: ((MapPoint) -> Unit)?,
    val onMapLongClick: ((MapPoint) -> Unit)?,
    val onMarkerClick: ((String) -> Unit)?,
    val onCameraMove: (() -> Unit)?,
    val onCameraIdle: (() -> Unit)?,
    val onTrackClick: ((String) -> Unit)?,
    val onWaypointDrag: ((String, MapPoint) -> Unit)?,
    val onLocationAction: (() -> Unit)?,
) : MapEditorBase(null) {
    val map: Map = mapView.map()
    private val defaultSymbol = MarkerSymbol(
        BitmapImage(ContextCompat.getDrawable(activity, WAYPOINT_ICON)!!.toBitmap()), MarkerSymbol.HotspotPlace.BOTTOM_CENTER
    )
    private val pointSymbol = MarkerSymbol(
        BitmapImage(ContextCompat.getDrawable(activity, POINT_ICON)!!.toBitmap()), MarkerSymbol.HotspotPlace.CENTER
    )
    private val selectedSymbol = MarkerSymbol(
        BitmapImage(ContextCompat.getDrawable(activity, HOTSPOT_ICON)!!.toBitmap()), MarkerSymbol.HotspotPlace.CENTER
    )
    private val figureLines = mutableMapOf<String, PathLayer>()
    private val figures = mutableMapOf<String, MapFigure>()
    val wayPointLayer = ItemizedLayer(map, defaultSymbol)
    val draftLayer = ItemizedLayer(map, pointSymbol)
    private var draftLine: PathLayer? = null
    private var recordingLine: PathLayer? = null
    private var navigationLine: PathLayer? = null
    private var locationMarker: MarkerItem? = null
    private var locationEnabled = false
    private var tileLayer: BitmapTileLayer? = null

    init {
        map.layers().add(TapLayer())
        map.layers().add(wayPointLayer)
        map.layers().add(draftLayer)
        val markerTaps = object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
            override fun onItemSingleTapUp(index: Int, item: MarkerInterface): Boolean {
                onMarkerClick?.invoke((item as MarkerItem).uid as String)
                return true
            }

            override fun onItemLongPress(index: Int, item: MarkerInterface) = false
        }
        wayPointLayer.setOnItemGestureListener(markerTaps)
        draftLayer.setOnItemGestureListener(markerTaps)
        map.events.bind(Map.UpdateListener { event, _ ->
            if (event == Map.POSITION_EVENT) onCameraMove?.invoke()
            if (event == Map.MOVE_EVENT || event == Map.ANIM_END) onCameraIdle?.invoke()
        })
        if (width > 0 && height > 0) map.viewport().setViewSize(width, height)
        box?.let { zoomToBounds(it) }
        // The offline map file chosen in the map-type sheet is the base map.
        preferences.offlineMapPath.takeIf { it.isNotEmpty() }?.let { map.setBaseMap(MapFileTileSource().apply { setMapFile(it) }) }
    }

    override fun attachView(view: (Bitmap) -> Any?) {
        val bitmap = Bitmap.createBitmap(mapView.width.coerceAtLeast(1), mapView.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        mapView.draw(Canvas(bitmap))
        view(bitmap)
    }

    override fun getCenter(): MapPoint = map.mapPosition.let { MapPoint(it.latitude, it.longitude) }

    override fun getBoundBox(): BoundBox = map.getBoundingBox(0).let {
        BoundBox(it.minLatitude, it.minLongitude, it.maxLatitude, it.maxLongitude)
    }

    override fun createTrackMarker(marker: DraftFigure): SelectedTrackMarker = PointMarker(marker.id, marker.marker as MarkerItem)

    /** A GPS fix while following: the map goes to [point], turned to the fix's bearing [distance] when [moveCamera] (rotate) is on. */
    override fun addTrackPoint(point: MapPoint, distance: Float, moveCamera: Boolean) {
        moveCamera(point, true)
        if (moveCamera) map.setMapPosition(map.mapPosition.setBearing(distance))
    }

    override fun createWayPoint(mapPoint: MapPoint, icon: String): MapMarker {
        val id = UUID.randomUUID().toString()
        val item = MarkerItem(id, "WAYPOINT", "", mapPoint.vtmPoint)
        draftLayer.addItem(item)
        map.updateMap(true)
        return PointMarker(id, item)
    }

    override fun onUndo() = drawDraft()

    override fun onRedo() = drawDraft()

    override fun clearDrawing() {
        clearTemporary()
        currentFigureGroup?.let { removeFigure(it) }
        recordingLine?.let { map.layers().remove(it) }
        recordingLine = null
    }

    override fun startCreate() {}

    override fun startSplit() {}

    override fun showOverview() = clearDrawing()

    override fun startGpsCreate() {}

    override fun moveCamera(point: MapPoint, isCurrentLocation: Boolean) {
        if (isCurrentLocation && locationEnabled) {
            locationMarker?.let { wayPointLayer.removeItem(it) }
            locationMarker = MarkerItem(LOCATION_ID, "", "", point.vtmPoint).also {
                it.marker = selectedSymbol
                wayPointLayer.addItem(it)
            }
        }
        map.setMapPosition(map.mapPosition.setPosition(point.latitude, point.longitude))
    }

    /** URL map types come as VTM bitmap tiles; Google's own cannot be drawn offline. */
    override fun setMapTypeValue(t: MapType) {
        val (url, maxZoom) = when (t) {
            is PredefinedOnlineMapType -> t.url to t.maxZoomLevel
            is CustomOnlineMapType -> t.url to t.maxZoomLevel
            else -> return
        }
        val path = url.indexOf("{")
        val source = BitmapTileSource.builder()
            .url(url.substring(0, url.lastIndexOf('/', path)))
            .tilePath(url.substring(url.lastIndexOf('/', path)).replace("{x}", "{X}").replace("{y}", "{Y}").replace("{z}", "{Z}"))
            .zoomMax(maxZoom)
            .build()
        tileLayer = BitmapTileLayer(map, source).also { map.setBaseMap(it) }
    }

    override fun centerOnPoint(point: MapPoint) {
        val position = map.mapPosition.setPosition(point.latitude, point.longitude)
        if (position.zoomLevel < POINT_ZOOM) position.setZoomLevel(POINT_ZOOM)
        map.setMapPosition(position)
    }

    override fun onDone() {
        navigationLine?.let { map.layers().remove(it) }
        navigationLine = null
    }

    override fun onTap(holder: ContextHolder?) = clearTemporary()

    override fun onDrag(holder: ContextHolder?) = clearTemporary()

    override fun clearTemporary() = onDone()

    override fun resetState() {
        selectedMarkers = listOf()
    }

    override fun selectWayPointById(markerId: String) {
        val wayPoint = figures[markerId] as? WayPoint ?: return
        // The details panel opens first: opening it clears the previous selection.
        waypointListener?.invoke(wayPoint)
        selectedWayPointFigure = SelectedLine(null, 0)
        centerOnPoint(wayPoint.coordinate)
    }

    override fun selectTrackById(trackId: String, selectMap: Boolean) {
        val track = figures[trackId] as? Track ?: return
        trackListener?.invoke(track)
        selectedTrackFigure = SelectedLine(figureLines[trackId], track.renderColor)
        if (selectMap) zoomToPoints(track.points)
    }

    override fun selectFigureById(figureId: String) {
        if (figures[figureId] is Track) selectTrackById(figureId, true) else selectWayPointById(figureId)
    }

    override fun onSelectedItem(info: ContextHolder) {
        recordingLine?.let { map.layers().remove(it) }
        recordingLine = null
    }

    override fun addFigure(figure: DraftTrack) {
        currentFigureGroup = figure
        drawDraft()
    }

    override fun removeFigure(figure: DraftTrack) {
        draftLayer.removeAllItems()
        draftLine?.let { map.layers().remove(it) }
        draftLine = null
        if (currentFigureGroup === figure) currentFigureGroup = null
        map.updateMap(true)
    }

    /** Draws [figures] in place of those drawn before and fits the camera on them. */
    override fun fitFiguresOnMap(figures: List<MapFigure?>, animate: Boolean) {
        figureLines.values.forEach { map.layers().remove(it) }
        figureLines.clear()
        this.figures.clear()
        wayPointLayer.removeAllItems()
        figures.filterNotNull().forEach { figure ->
            this.figures[figure.id] = figure
            when {
                figure is WayPoint -> wayPointLayer.addItem(MarkerItem(figure.id, figure.name, figure.description, figure.coordinate.vtmPoint).also {
                    if (figure.icon.isNotEmpty()) it.marker = MarkerIconStore.getIcon(figure.icon, figure.name, false)
                })
                figure is Track && figure.type == FigureType.Area && figure.points.size > 2 ->
                    figureLines[figure.id] = addLine(figure.renderColor).apply { setPoints((figure.points + figure.points.first()).map { it.vtmPoint }) }
                figure is Track && figure.type == FigureType.Track && figure.points.size > 1 ->
                    figureLines[figure.id] = addLine(figure.renderColor).apply { setPoints(figure.points.map { it.vtmPoint }) }
            }
        }
        zoomToPoints(figures.filterNotNull().flatMap { it.points })
    }

    override fun updateFigure(figureInfo: FigureInfo) {
        val line = recordingLine ?: addLine(TRACK_COLOR)
        recordingLine = line
        line.setPoints(figureInfo.points.map { it.vtmPoint })
    }

    override fun zoomToBounds(bounds: BoundBox) {
        val position = map.mapPosition
        position.setByBoundingBox(
            BoundingBox(bounds.minLatitude, bounds.minLongitude, bounds.maxLatitude, bounds.maxLongitude),
            (mapView.width.takeIf { it > 0 } ?: width).coerceAtLeast(1), (mapView.height.takeIf { it > 0 } ?: height).coerceAtLeast(1)
        )
        map.setMapPosition(position)
    }

    override fun showNavigation(navigationDetails: NavigationDetails) {
        onDone()
        val from = navigationDetails.from ?: return
        navigationLine = addLine(TRACK_COLOR).apply { setPoints(listOf(from.vtmPoint, navigationDetails.pointTo.vtmPoint)) }
    }

    override fun updateMarkers(type: Int, markers: List<MapMarker?>, animate: Boolean) = drawDraft()

    override fun dismissPending() = clearTemporary()

    override fun zoomIn() = zoomBy(1)

    override fun zoomOut() = zoomBy(-1)

    override fun createMarker(point: MapPoint, id: String): Any? = MarkerItem(id, "", "", point.vtmPoint).also {
        draftLayer.addItem(it)
        map.updateMap(true)
    }

    override fun select(marker: Any?) {
        val item = marker as? MarkerItem ?: return
        (selectedTrackFigure as? SelectedFigure)?.unselect()
        selectedTrackFigure = PointMarker(item.uid as String, item).also { it.select() }
    }

    override fun drawSplit(split: SplitFigure) {
        draftLine?.let { map.layers().remove(it) }
        draftLine = addLine(TRACK_COLOR).apply { setPoints(split.points.map { it.vtmPoint }) }
    }

    override fun enableLocation() {
        locationEnabled = true
    }

    override fun release(source: ContextHolder) {
        locationEnabled = false
        locationMarker?.let { wayPointLayer.removeItem(it) }
        locationMarker = null
        clearSelection()
    }

    override fun destroy(listener: Any?) {
        (listener as? Map.UpdateListener)?.let { map.events.unbind(it) }
        locationEnabled = false
        clearSelection()
        mapView.onDestroy()
    }

    private fun zoomBy(levels: Int) {
        val position = map.mapPosition
        position.setZoomLevel((position.zoomLevel + levels).coerceIn(MIN_ZOOM, MAX_ZOOM))
        map.setMapPosition(position)
    }

    private fun addLine(color: Int) = PathLayer(map, color, preferences.trackLineWidth.toFloat()).also {
        map.layers().add(it)
        map.updateMap(true)
    }

    /** The edited figure: a marker per point and its line (closed for an area). */
    private fun drawDraft() {
        val figure = currentFigureGroup
        draftLayer.removeAllItems()
        draftLine?.let { map.layers().remove(it) }
        draftLine = null
        if (figure == null) return
        figure.figures.forEach { draftLayer.addItem(MarkerItem(it.id, "", "", it.point.vtmPoint)) }
        val points = figure.figures.map { it.point.vtmPoint }
        draftLine = addLine(TRACK_COLOR).apply {
            setPoints(if (figure.type == FigureType.Area && points.isNotEmpty()) points + points.first() else points)
        }
    }

    private fun zoomToPoints(points: List<MapPoint>) {
        if (points.isEmpty()) return
        if (points.size == 1) {
            centerOnPoint(points[0])
            return
        }
        zoomToBounds(
            BoundBox(points.minOf { it.latitude }, points.minOf { it.longitude }, points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }

    private val MapPoint.vtmPoint get() = GeoPoint(latitude, longitude)

    /** Map taps: on a track's line they go to onTrackClick, elsewhere to onMapClick / onMapLongClick. */
    private inner class TapLayer : Layer(map), GestureListener {
        override fun onGesture(gesture: Gesture, event: MotionEvent): Boolean {
            val point = map.viewport().fromScreenPoint(event.x, event.y).let { MapPoint(it.latitude, it.longitude) }
            when (gesture) {
                Gesture.TAP -> {
                    val track = figureLines.entries.firstOrNull { it.value.contains(event.x, event.y) }
                    if (track != null) onTrackClick?.invoke(track.key) else onMapClick?.invoke(point)
                }
                Gesture.LONG_PRESS -> onMapLongClick?.invoke(point)
                else -> return false
            }
            return true
        }
    }

    /** A point marker of the edited figure; selected, it shows the hot-spot symbol. */
    private inner class PointMarker(override val id: String, val item: MarkerItem) : SelectedTrackMarker {
        override fun select() {
            item.marker = selectedSymbol
            draftLayer.update()
        }

        override fun unselect() {
            item.marker = null
            draftLayer.update()
        }

        override fun remove() {
            draftLayer.removeItem(item)
            draftLayer.update()
        }
    }

    /** A picked track drawn twice as wide while selected. */
    private inner class SelectedLine(val line: PathLayer?, val color: Int) : SelectedFigure {
        init {
            line?.setStyle(LineStyle(color, preferences.trackLineWidth * 2f))
        }

        override fun unselect() {
            line?.setStyle(LineStyle(color, preferences.trackLineWidth.toFloat()))
        }
    }

    companion object {
        private const val TRACK_COLOR = 0xFF2196F3.toInt()
        private const val POINT_ZOOM = 15
        private const val MIN_ZOOM = 2
        private const val MAX_ZOOM = 20
        private const val LOCATION_ID = "location"
        private const val WAYPOINT_ICON = 2131230981
        private const val POINT_ICON = 2131230946
        private const val HOTSPOT_ICON = 2131230982
    }
}
