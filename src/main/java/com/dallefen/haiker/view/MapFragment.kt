/*
 * Runs the map screen. It sets up an online or offline map editor depending on the stored map
 * type, connects the buttons and menu items to small callback objects, and reacts to
 * MapViewModel's LiveData (map state, location, figures, draft, zoom, GPS follow) by updating the
 * toolbar, the details panels and the editor. State shared across methods includes mapEditor
 * (mapController's setter attaches the fragment's listeners to it), the menu items captured in
 * onCreateOptionsMenu, freeDrawActive, and the argument keys "id", "select_on_init" and
 * "is_after_import". The order of work is: onCreate offers to resume an interrupted recording,
 * onViewCreated builds the map and its observers before loading the map by id, and onDestroyView
 * clears the handlers and removes the online map. When a GPS recording is open, onDestroyView also
 * starts the location service.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer

import com.dallefen.haiker.ChartValueListener
import com.dallefen.haiker.Config
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.FigureInfo
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.databinding.MapFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.dialog.ColorPickerDialog
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.photo.PhotoSourcePicker
import com.dallefen.haiker.tiles.SelectedMapType
import com.google.firebase.analytics.FirebaseAnalytics
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.ContextHolder
import com.dallefen.haiker.util.DistanceUnitSystem
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.LocationUpdateService
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ActivityScopes
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.util.TrackDialog
import com.dallefen.haiker.util.WaypointDialog
import com.dallefen.haiker.util.logMapAction
import com.dallefen.haiker.vm.loadMap
import com.dallefen.haiker.vm.FigureTypeSelected
import com.dallefen.haiker.vm.MapFragmentStateGpsCreate
import com.dallefen.haiker.vm.MapFragmentStateOverview
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.MapVmDispatcher
import com.dallefen.haiker.vm.OpenTracksList
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.ShowMapInfo
import com.dallefen.haiker.vm.ShowPointAction
import com.dallefen.haiker.search.FigureSelection
import com.dallefen.haiker.vm.updateWaypoint
import com.dallefen.haiker.wrappers.MapState
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.UUID

import kotlin.jvm.internal.Ref

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import actions.MapActionCallbackExport
import app.maps.ui.ItemAdapter
import thumbnails.AddPhotoItem
import thumbnails.PhotoItem
import base.BaseActivity
import base.BaseFragment
import core.Event
import app.map.MapEditorBase
import app.map.OnlineMapEditor
import chart.UnitValueFormatter
import util.viewBinding
import dialogs.ProgressDialog
import exporting.FileExporter
import extensions.applyText
import extensions.gone
import extensions.restart
import extensions.toMapPoint
import extensions.visible
import extensions.visibleIf
import geo.GeoUtils
import helpers.Geometry
import logging.Logger
import showcase.MaterialShowcaseSequenceBuilder
import showcase.ShowcaseTarget
import ui.ActionBarTitles

/**
 * Map screen fragment with the layout R.layout.fragment_map; the view binding is only valid
 * between onViewCreated and onDestroyView.
 */
class MapFragment : BaseFragment(R.layout.fragment_map) {
    /**
     * Koin's sharedViewModel scopes PurchaseViewModel to the activity, so the pro state, events
     * and navigation are shared with the activity. MapViewModel is scoped to this fragment.
     */
    val sharedViewModel by sharedViewModel<PurchaseViewModel>()
    val mapViewModel by viewModel<MapViewModel>()
    val preferences by inject<Preferences>()
    val formatter by inject<AppPreferences>()
    private val trackChartHelper by inject<LocationHelper>()
    val analytics by inject<FirebaseAnalytics>()
    private val toolsHelper by inject<ContextHolder>()
    private val photoManager by inject<PhotoManager>()

    /**
     * Both handlers post to the main thread. mapMoveHandler debounces the free-draw work in
     * addFreeDrawPoint, and onDestroyView clears both handlers.
     */
    val mapLoadHandler = Handler(Looper.getMainLooper())
    private val mapMoveHandler = Handler(Looper.getMainLooper())
    /**
     * These listeners are created once for each fragment instance. Every editor assigned through
     * mapController receives the same track, waypoint and export listener objects, and the export
     * listener is used as its marker listener.
     */
    val trackListener = MapFragmentObserver(16, this)
    val waypointListener = MapFragmentObserver(17, this)
    val photoListener = MapFragmentObserver(18, this)
    val selectionListener = MapActionCallback(this, 2)
    val dialogListener = MapFragmentObserver(19, this)
    val exportListener = MapFragmentObserver(20, this)
    val shareListener = MapFragmentObserver(21, this)
    val importListener = MapFragmentAction(5, this)

    val binding by viewBinding(MapFragmentBinding::bind)
    /**
     * The online map's child fragment; removeOnlineMap destroys its view and removes it from
     * childFragmentManager.
     */
    var supportMapFragment: SupportMapFragment? = null
    /**
     * Gates addFreeDrawPoint: camera moves add points only while this is true and the marking mode
     * is FREE_DRAW.
     */
    var freeDrawActive = false
    /**
     * These stay null until onCreateOptionsMenu runs. startPointEditing uses a null gpsFollowItem
     * as its signal to show the browse-mode notice.
     */
    var gpsRotationItem: MenuItem? = null
    var gpsFollowItem: MenuItem? = null
    var visibilityItem: MenuItem? = null
    var photoHelper: PhotoSourcePicker? = null
    /**
     * Assigning this field directly skips the listener wiring that the mapController setter
     * performs.
     */
    var mapEditor: MapEditorBase? = null

    // The names the map screen's helpers and MainActivity use for the members here.
    var mapController: MapEditorBase?
        get() = mapEditor
        set(value) { mapEditor = value?.also { it.trackListener = trackListener; it.waypointListener = waypointListener; it.markerListener = exportListener } }
    /**
     * Read-only aliases that return the same objects as the fields they wrap, including null.
     */
    val mapView get() = mapEditor
    val followMenuItem get() = gpsFollowItem
    val rotateMenuItem get() = gpsRotationItem
    var freeDrawStarted: Boolean
        get() = freeDrawActive
        set(value) { freeDrawActive = value }
    /**
     * Throws NullPointerException if read before onViewCreated has created photoHelper.
     */
    val photoSourcePicker get() = photoHelper!!
    fun dismissDetails() = hideFigureDetails()
    fun showWaypointDetails(waypoint: WayPoint) = showWayPointDetails(waypoint)
    fun showWaypoint(waypoint: WayPoint) = showWayPointDetails(waypoint)
    fun applyMapState(mapState: MapState, figureType: FigureType?) = updateActionsState(mapState, figureType)
    fun updateMarkingModeButton(markingMode: MarkingMode) = updateMarkingMode(markingMode)
    fun setCopyright(copyright: Int?) = showCopyright(copyright)
    fun setCopyright(copyright: String?) {
        binding.copyright.visibleIf(copyright != null)
        binding.copyright.text = HtmlCompat.fromHtml(copyright ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
    fun createWaypoint() = addWaypoint()
    fun onMapPointClicked(mapPoint: MapPoint) = startPointEditing(mapPoint)
    fun onFollowChanged(following: Boolean) = updateNavigationButtonSize(following)
    fun applyMarkingMode(markingMode: MarkingMode) = showMarkingActions(markingMode)
    val unitFormatter get() = formatter
    val billing get() = sharedViewModel
    val appSettings get() = preferences
    val markerDetailsProvider by lazy { MarkerDetailsProvider(formatter) }
    fun showPositionDetails(position: MapPoint) = showLocationDetails(true)
    /** The search's pick: a point is centred, a figure selected (one of another map once its map is open, as select_on_init). */
    fun showSearchPick(action: Any?) = when (action) {
        is ShowPointAction -> mapEditor?.centerOnPoint(action.point)
        is MapFigure -> if (action.mapId == mapViewModel.mapIdLiveData.value) mapEditor?.selectFigure(action) else {
            // The figure is stored under the same key that newInstance uses and that
            // hasFocusTarget checks. The mapId!! throws if the figure carries no map id.
            requireArguments().putSerializable("select_on_init", action)
            mapViewModel.selectMap(action.mapId!!)
        }
        is FigureSelection -> mapEditor?.selectFigureById(action.figureId)
        else -> Unit
    }
    fun openMap(map: MyMap) = mapViewModel.selectMap(map.id)
    /**
     * Returns false when the fragment has no arguments at all.
     */
    fun hasFocusTarget() = arguments?.containsKey("select_on_init") == true
    fun clearSelection() = mapEditor?.clearSelection()
    fun onLocationEnabled() = showMyLocation()
    fun initCamera(isFirstFocus: Boolean) = initFiguresObserver(isFirstFocus)
    /** The marking-mode buttons belong to Create (shown on entering it): a new map controller refreshes them only there. */
    fun updateButtons() { if (mapViewModel.mapState.value is FigureTypeSelected) updateMarkingMode(mapViewModel.figureCreator.currentMarkingMode()) }
    /**
     * A null figure, or one that is neither a Track nor a WayPoint, hides both details panels and
     * clears the selection.
     */
    fun showDetails(figure: MapFigure?) = when (figure) {
        is Track -> showTrackDetails(figure)
        is WayPoint -> showWayPointDetails(figure)
        else -> hideFigureDetails()
    }

    // The map's callbacks (the offline map's, and the online map's: OnlineMapReadyCallback).
    /** A tap on the map: while drawing in free-tap mode it adds a point there, in overview it navigates there. */
    val onMapClick: (MapPoint) -> Unit = { point ->
        val state = mapViewModel.mapState.value
        if (state is FigureTypeSelected && mapViewModel.figureCreator.currentMarkingMode() == MarkingMode.FREE_TAP) {
            // The current editor is passed to placeMarker; if there is no editor, the tap is
            // ignored.
            mapEditor?.let { mapViewModel.creatorState.placeMarker(point, it, true) }
        } else if (state == MapFragmentStateOverview.INSTANCE) onMapPointClicked(point)
    }
    /**
     * A long press starts navigation to the point in every map state, not only in overview.
     */
    val onMapLongClick: (MapPoint) -> Unit = { point -> onMapPointClicked(point) }
    val onMarkerClick: (String) -> Unit = { id -> mapEditor?.selectFigureById(id) }
    val onTrackClick: (String) -> Unit = { id -> mapEditor?.selectFigureById(id) }
    /**
     * Each camera move passes the map centre to addFreeDrawPoint, which ignores it unless free
     * drawing is running; this is how free draw follows the path under the crosshair.
     */
    val onCameraMove: () -> Unit = { mapEditor?.let { addFreeDrawPoint(it.getCenter()) } }
    /**
     * Stores the visible box every time the camera settles; the value is null when there is no
     * editor.
     */
    val onCameraIdle: () -> Unit = { preferences.lastVisibleRegion = mapEditor?.visibleBox() }
    /**
     * Looks up the dragged waypoint by id in the current figures. If the id is missing or belongs
     * to another figure type, nothing is updated; otherwise only the coordinate changes in the
     * copy.
     */
    val onWaypointDrag: (String, MapPoint) -> Unit = { id, point ->
        (mapViewModel.figures.value?.firstOrNull { it.id == id } as? WayPoint)?.let { mapViewModel.updateWaypoint(it.copy(coordinate = point)) }
    }
    val onLocationAction: () -> Unit = { showMyLocation() }
    fun setKeepScreenOn(keepOn: Boolean) {
        binding.root.keepScreenOn = keepOn
    }

    fun showMessage(resId: Int) = showMessage(getString(resId))
    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    fun showMessageText(message: String) = showMessage(message)

    // The online map's name for initCamera: the offline map takes the same step with initCamera.
    fun centerOnUserLocation(isFirstFocus: Boolean) = initFiguresObserver(isFirstFocus)
    /**
     * Each of these builds a WayPointMenuAction for the waypoint and invokes it straight away. A
     * single photo is wrapped in a one-element list.
     */
    fun onWaypointIconSelected(point: WayPoint, icon: String) = WayPointMenuAction(this, point, 12)(icon)
    fun onWaypointPhotoSelected(point: WayPoint, photo: Photo) = WayPointMenuAction(this, point, 11)(listOf(photo))
    fun onDeleteWaypointPhotoSelected(point: WayPoint, photo: Photo) = WayPointMenuAction(this, point, 14)(listOf(photo))

    /** A waypoint was deleted: the snackbar's Undo runs [undo]. */
    fun showUndoSnackBar(undo: () -> Unit) {
        Snackbar.make(binding.root, R.string.waypoint_deleted, Snackbar.LENGTH_LONG).setAction(R.string.undo) { undo() }.show()
    }

    companion object {
        private const val TAG = "MapFragment"

        /**
         * "select_on_init" is only put when a figure is given, so hasFocusTarget is false for a
         * plain open.
         */
        fun newInstance(mapId: Int, selectOnInit: MapFigure?, isAfterImport: Boolean) = MapFragment().apply {
            arguments = Bundle().apply {
                putInt("id", mapId)
                if (selectOnInit != null) putSerializable("select_on_init", selectOnInit)
                putBoolean("is_after_import", isAfterImport)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu runs and the GPS and visibility menu items get
        // captured.
        setHasOptionsMenu(true)

        // A recording.txt left in the cache directory triggers the resume-recording dialog. The
        // dialog cannot be cancelled, so the user must press one of its two buttons.
        val file = File(requireContext().cacheDir, "recording.txt")
        if (file.exists()) {
            MaterialAlertDialogBuilder(requireContext()).run {
                setIcon(2131230955)
                setTitle(R.string.dialog_resume_record)
                setMessage(R.string.missed_recording_dialog_text)
                setCancelable(false)
                setPositiveButton(R.string.ok, RecordingStartAction(0, this@MapFragment))
                setNegativeButton(R.string.dialog_negative_button_cancel, RecordingStartAction(2, this@MapFragment))
                show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(TAG, "OnViewCreated")
        // The screen stays on from view creation; setKeepScreenOn can change this later.
        binding.root.keepScreenOn = true

        observeEvent(mapViewModel.navigationEvents, MapFragmentObserver(26, this@MapFragment))
        observeEvent(mapViewModel.myLocationPointState, MapFragmentObserver(7, this@MapFragment))

        Logger.log(TAG, "Initialising map in onCreateView")
        // Exactly one editor setup runs for each view creation, chosen by the stored
        // SelectedMapType.
        when (preferences.selectedMapType) {
            SelectedMapType.Online -> {
                Logger.log("MapFragment", "initOnlineMap")
                MapFragmentAction(6, this@MapFragment).invoke()
            }
            SelectedMapType.Offline -> {
                Logger.log("MapFragment", "initOfflineMap")
                MapFragmentAction(10, this@MapFragment).invoke()
            }
        }

        binding.currentLocationButton.setOnClickListener(MapActionClickListener(13, this@MapFragment))
        binding.currentLocationButton.setOnLongClickListener(MapActionClickListenerLong(this@MapFragment))

        observeData(mapViewModel.zoomLevel, MapFragmentObserver(10, this@MapFragment))
        // Another observer of location is registered further down, so every fix reaches both of
        // them.
        observeData(mapViewModel.location, MapFragmentObserver(11, this@MapFragment))
        // Observed directly with the view's lifecycle owner, so the observer is removed together
        // with the view.
        mapViewModel.gpsFollowState.observe(viewLifecycleOwner, Observer<Any?>(MapFragmentObserver(2, this@MapFragment)::invoke))
        observeData(mapViewModel.currentMap, MapFragmentObserver(13, this@MapFragment))
        observeData(mapViewModel.boundingBox, MapFragmentObserver(14, this@MapFragment))
        observeData(mapViewModel.mapState, MapFragmentObserver(15, this@MapFragment))
        observeData(mapViewModel.figureCreator.draft, MapFragmentObserver(27, this@MapFragment))
        observeData(mapViewModel.splitter.splitFigure, MapFragmentObserver(28, this@MapFragment))
        observeData(mapViewModel.trackLoadingState, MapFragmentObserver(1, this@MapFragment))
        observeData(mapViewModel.gpsRotation, MapFragmentObserver(12, this@MapFragment))
        observeData(mapViewModel.markingSettings.mode, MapFragmentObserver(3, this@MapFragment))
        observeEvent(sharedViewModel.events, MapFragmentObserver(4, this@MapFragment))
        observeEvent(mapViewModel.visibilityState, MapFragmentObserver(5, this@MapFragment))
        // Forwards search picks to showSearchPick; values of any other type are ignored there.
        observeData(mapViewModel.pendingAction) { action -> showSearchPick(action) }

        // The chart is styled only when the chart preference is on; otherwise it keeps its default
        // look.
        if (preferences.showTrackChart) {
            val chart = binding.trackDetails.chart
            chart.legend.isEnabled = true
            chart.legend.textColor = Color.WHITE
            chart.xAxis.textColor = Color.WHITE
            val xAxis = chart.xAxis
            // Both imperial systems label the x axis in miles. For example, ImperialYd gives "mi",
            // not yards.
            val distanceUnit = when (formatter.preferences.distanceUnitSystem) {
                DistanceUnitSystem.Metric -> "km"
                DistanceUnitSystem.ImperialFt, DistanceUnitSystem.ImperialYd -> "mi"
                DistanceUnitSystem.NauticalMiles -> "nm"
            }
            xAxis.valueFormatter = UnitValueFormatter(distanceUnit)
            chart.axisLeft.isEnabled = true
            chart.axisLeft.textColor = Color.WHITE
            val axisLeft = chart.axisLeft
            val elevationUnit = formatter.preferences.elevationUnitSystem.unit
            axisLeft.valueFormatter = UnitValueFormatter(elevationUnit)
            // The right axis is disabled but still styled, so turning it on later would show red
            // unlabelled values.
            chart.axisRight.isEnabled = false
            chart.axisRight.textColor = Color.parseColor("#FF4747")
            chart.axisRight.valueFormatter = UnitValueFormatter("")
            chart.description.isEnabled = false
            chart.setOnChartValueSelectedListener(ChartValueListener(this@MapFragment, 2))
        }
        binding.drawButton.setOnClickListener(MapActionClickListener(12, this@MapFragment))
        binding.freeDrawButton.setOnClickListener(MapActionClickListener(14, this@MapFragment))
        binding.splitButton.setOnClickListener(MapActionClickListener(11, this@MapFragment))
        binding.markingModeButton.setOnClickListener(MapActionClickListener(3, this@MapFragment))
        binding.markPoint.setOnClickListener(MapActionClickListener(4, this@MapFragment))
        binding.deletePoint.setOnClickListener(MapActionClickListener(5, this@MapFragment))
        binding.deleteAll.setOnClickListener(MapActionClickListener(6, this@MapFragment))
        binding.clonePoints.setOnClickListener(MapActionClickListener(7, this@MapFragment))
        binding.insertPoint.setOnClickListener(MapActionClickListener(8, this@MapFragment))
        binding.finishButton.setOnClickListener(MapActionClickListener(9, this@MapFragment))
        binding.creationInfo.actionButton.setOnClickListener(MapActionClickListener(24, this@MapFragment))
        // When the expanded-actions preference is off, all six creation buttons start shrunk to
        // their icons.
        if (!preferences.expandedCreateActions) {
            binding.markPoint.shrink()
            binding.deletePoint.shrink()
            binding.insertPoint.shrink()
            binding.finishButton.shrink()
            binding.deleteAll.shrink()
            binding.clonePoints.shrink()
        }
        // This sets the initial visibility only; updateMarkingMode and showMarkingActions later
        // override it for each marking mode.
        binding.crosshair.visibleIf(preferences.showCrosshair)

        binding.searchButton.setOnClickListener(MapActionClickListener(10, this@MapFragment))

        binding.mapControls.binding.zoomInButton.setOnClickListener(MapActionClickListener(0, this@MapFragment))
        binding.mapControls.binding.zoomOutButton.setOnClickListener(MapActionClickListener(1, this@MapFragment))
        binding.mapControls.binding.mapTypeButton.setOnClickListener(MapActionClickListener(2, this@MapFragment))
        binding.mapControls.binding.screenshotButton.setOnClickListener(MapActionClickListener(15, this@MapFragment))
        binding.mapControls.binding.visibilityButton.setOnClickListener(MapActionClickListener(16, this@MapFragment))

        binding.scaleBar.setStrokeWidth(6.0f)
        binding.scaleBar.setTextFont(Typeface.DEFAULT_BOLD)
        binding.copyright.movementMethod = LinkMovementMethod()

        ActivityScopes.getInstance(requireActivity()).state.observe(
            viewLifecycleOwner,
            Observer<Any?>(MapFragmentObserver(9, this@MapFragment)::invoke)
        )

        // A missing "id" argument falls back to 1; the import branches of onActivityResult use the
        // same default.
        val myMapId = requireArguments().getInt("id", 1)
        mapViewModel.loadMap(myMapId)

        // The intro dialog takes priority. The GPS follow showcase can only appear on a later view
        // creation, after the intro is marked complete, so the two never show in the same pass.
        if (!preferences.showcaseIntroCompleted) {
            Logger.log(TAG, "Show intro showcase")
            MaterialAlertDialogBuilder(requireContext()).run {
                setTitle(R.string.showcase_intro_title)
                setMessage(R.string.showcase_intro_message)
                setPositiveButton(R.string.ok, RecordingStartAction(1, this@MapFragment))
                setNegativeButton(R.string.dialog_negative_button_cancel, RecordingStartAction(3, this@MapFragment))
                setOnDismissListener(TutorialListener(this@MapFragment))
                show()
            }
        } else if (!preferences.showcaseNewGpsFollowCompleted) {
            val activity = requireActivity()
            val rootView = requireView()
            // Any exception while building or starting the showcase is logged, and the completed
            // flag below is still set, so the showcase is not retried.
            try {
                val sequence = MaterialShowcaseSequenceBuilder(activity)
                val target = ShowcaseTarget(
                    rootView.findViewById(R.id.action_gps_follow),
                    activity.getString(R.string.showcase_follow_gps_title),
                    activity.getString(R.string.showcase_follow_gps_message)
                ).apply {
                    backgroundColour = android.R.color.white
                    shapeColour = R.color.primary_600
                    textColour = android.R.color.white
                    dismissTextResId = 2131101277
                    contentTextResId = 2131101277
                    isTapToDismiss = true
                }
                // The sequence holds a single target, the follow-GPS menu item.
                Collections.addAll(sequence.queue, target)
                sequence.start()
            } catch (e: Exception) {
                Logger.logException(e)
            }
            preferences.showcaseNewGpsFollowCompleted = true
        }

        // The location panel and the more/less button share the same click selector, so both act
        // alike.
        binding.locationDetails.setOnClickListener(MapActionClickListener(17, this@MapFragment))
        binding.addMarkerButton.setOnClickListener(MapActionClickListener(18, this@MapFragment))
        binding.expandLocationButton.setOnClickListener { showLocationDetails(true) }
        // The GPS rows' more/less button; the coordinates row copies its coordinates (its tag).
        binding.btnMore.setOnClickListener(MapActionClickListener(17, this@MapFragment))
        binding.coordinates.setOnClickListener(MapActionClickListener(19, this@MapFragment))
        // Each fix shows its coordinates; a recording's fixes draw its line and distance.
        observeData(mapViewModel.location) { dialogListener(it.toMapPoint()) }
        observeData(mapViewModel.creatorData.data) { refreshCreatorState() }

        // photoHelper is created last; until this line photoSourcePicker throws.
        photoHelper = PhotoSourcePicker(this@MapFragment, photoManager)
    }

    /**
     * The check state of these items is what toggleGpsFollow and the visibility toggle read to
     * decide the new value.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_map, menu)
        gpsRotationItem = menu.findItem(R.id.action_gps_rotate)
        gpsFollowItem = menu.findItem(R.id.action_gps_follow)
        visibilityItem = menu.findItem(R.id.map_menu_visibility)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any menu selection first collapses the expanded map controls.
        binding.mapControls.collapse()
        return when (item.itemId) {
            R.id.action_delete_duplicates -> {
                // Passes a null id when no map is loaded yet.
                mapViewModel.deleteDuplicates((mapViewModel.currentMap.value as MyMap?)?.id)
                analytics.logMapAction(Fa.MapAction.DeleteDuplicates)
                true
            }
            R.id.action_export -> {
                // Only visible figures are exported. The list is null if figures have not loaded,
                // and the name falls back to "Export".
                val visibleFigures = (mapViewModel.figures.value as List<MapFigure>?)?.filter { figure -> figure.isVisible }
                val mapName = (mapViewModel.currentMap.value as MyMap?)?.name ?: "Export"
                showExportDialog(mapName, visibleFigures)
                analytics.logMapAction(Fa.MapAction.ExportMap)
                true
            }
            R.id.action_gps_follow -> {
                toggleGpsFollow(item)
                analytics.logMapAction(Fa.MapAction.FollowGps)
                true
            }
            R.id.action_show_tracks_list -> {
                (mapViewModel.currentMap.value as MyMap?)?.let { myMap ->
                    sharedViewModel.navigation.postValue(Event(OpenTracksList(myMap)))
                }
                analytics.logMapAction(Fa.MapAction.TracksList)
                true
            }
            R.id.action_merge_tracks -> {
                Logger.log(TAG, "Initialising tracks merge")

                val tracks = (mapViewModel.figures.value as List<*>?)?.filterIsInstance<Track>() ?: emptyList()

                // A merge needs at least two visible figures of type Track. For example, three
                // tracks with one hidden and one of type Area leave one id, so the notice is shown
                // instead.
                val validTracks = tracks.filter { track -> track.isVisible && track.type == FigureType.Track }
                val ids = validTracks.map { track -> track.id }
                if (ids.size > 1) {
                    val intent = Intent(requireContext(), MergeTracksActivity::class.java)
                    // The ids go as an ArrayList<String> extra under "track_id".
                    intent.putExtra("track_id", ArrayList(ids))
                    startActivity(intent)
                } else {
                    showMessage(R.string.merge_tracks_notice)
                }
                analytics.logMapAction(Fa.MapAction.MergeTracks)
                true
            }
            R.id.action_gps_rotate -> {
                Logger.log(TAG, "Toggle GPS rotation")
                // This branch only flips the item's check mark and logs the action.
                item.isChecked = !item.isChecked
                analytics.logMapAction(Fa.MapAction.AutomaticallyRotateMap)
                true
            }
            R.id.action_do_screenshot -> {
                // Screenshots are available only with the online editor. Both branches consume the
                // event by returning true.
                if (mapEditor is OnlineMapEditor) {
                    Logger.log(TAG, "Do screenshot")
                    mapEditor?.attachView(MapFragmentObserver(0, this@MapFragment))
                    analytics.logMapAction(Fa.MapAction.ScreenshotDraw)
                    true
                } else {
                    showMessage(R.string.map_action_unavailable)
                    true
                }
            }
            2131297003 -> {
                (mapViewModel.currentMap.value as MyMap?)?.let { myMap ->
                    sharedViewModel.navigation.postValue(Event(ShowMapInfo(myMap)))
                }
                true
            }
            R.id.map_menu_visibility -> {
                // Requests the opposite of the item's current check state; the item itself is not
                // re-checked here.
                mapViewModel.setFiguresVisible(!item.isChecked)
                analytics.logMapAction(Fa.MapAction.Visibility)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses an empty title when no map is loaded yet. The title is set on every resume, so it
        // follows a map change.
        val title = (mapViewModel.currentMap.value as MyMap?)?.name ?: ""
        ActionBarTitles.setTitle(this@MapFragment, title, MapFragmentAction(4, this@MapFragment))
    }

    override fun onPause() {
        Logger.log(TAG, "On Pause")
        super.onPause()
        binding.mapControls.collapse()
        // The box is stored only when the preference asks for it. getBoundBox is called a second
        // time just for the log line.
        if (preferences.focusLastVisibleRegion) {
            preferences.lastVisibleRegion = mapEditor?.getBoundBox()
            Log.d(TAG, "Saving last visible region - " + mapEditor?.getBoundBox().toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Request code 3243 is the one the file-import branches below use; a successful import
            // restarts the whole activity.
            requestCode == 3243 && resultCode == Activity.RESULT_OK -> {
                Logger.log(TAG, "After import")
                requireActivity().restart()
            }
            // Runs after track points were edited. It hides the details, shows the activity's
            // progress dialog if one is not already on screen, and posts the track id for
            // follow-up work.
            requestCode == 56543 && resultCode == Activity.RESULT_OK -> {
                Logger.log(TAG, "After track points edit")
                val id = data?.getStringExtra("track_id")
                hideFigureDetails()
                if (id != null) {
                    if (activity is BaseActivity) {
                        val baseActivity = activity as BaseActivity
                        // The ProgressDialog is created lazily and then reused on the activity for
                        // later calls.
                        if (baseActivity.progressDialog == null) {
                            baseActivity.progressDialog = ProgressDialog()
                        }
                        val progressDialog = baseActivity.progressDialog
                        val isShowing = progressDialog?.dialog?.isShowing ?: false
                        if (!isShowing) {
                            Log.i(baseActivity.tag, "Showing progress dialog")
                            baseActivity.progressDialog?.messageView?.text = ""
                            val dialog = baseActivity.progressDialog
                            if (dialog != null && !baseActivity.isFinishing) {
                                val fragmentManager = baseActivity.supportFragmentManager
                                val transaction = fragmentManager.beginTransaction()
                                // An existing fragment tagged "dialog" is removed in the same
                                // transaction, so only one fragment holds that tag.
                                // commitAllowingStateLoss avoids the exception a commit would
                                // throw after the state is saved.
                                val previous = fragmentManager.findFragmentByTag("dialog")
                                if (previous != null) {
                                    transaction.remove(previous)
                                } else if (dialog.targetFragment != null) {
                                    transaction.addToBackStack(null)
                                }
                                transaction.remove(dialog)
                                transaction.add(dialog, "dialog")
                                transaction.commitAllowingStateLoss()
                            }
                        }
                    }
                    // A fresh main-looper Handler is used here, not mapLoadHandler, so
                    // onDestroyView's handler cleanup does not remove this one-second delayed
                    // task.
                    Handler(Looper.getMainLooper()).postDelayed(TrackCopyRequest(this@MapFragment, id), 1000L)
                }
            }
            requestCode == 23423 && resultCode == Activity.RESULT_OK -> {
                Logger.log(TAG, "After search")
                if (data == null) {
                    Logger.log(TAG, "Failed to get intent data after search")
                    showMessage(R.string.something_went_wrong)
                    return
                }
                // Autocomplete comes from the Places SDK; a place without coordinates ends the
                // branch with an error message.
                val place = Autocomplete.getPlaceFromIntent(data)
                if (place.latLng == null) {
                    Logger.log(TAG, "Failed to get coordinates after search")
                    showMessage(R.string.something_went_wrong)
                    return
                }
                // The point carries only latitude and longitude, with no elevation.
                val point = MapPoint(place.latLng!!.latitude, place.latLng!!.longitude)
                mapEditor?.moveCamera(point, true)
            }
            resultCode == Activity.RESULT_OK && requestCode == 19933 -> {
                Logger.log(TAG, "After open file request")
                // A single picked file arrives in data.data and takes precedence. Multiple files
                // arrive in clipData.
                val importData = data?.data
                if (importData != null) {
                    val context = requireContext()
                    val myMapId = requireArguments().getInt("id", 1)
                    val intent = Intent(context, MapFiguresImportActivity::class.java)
                    intent.putExtra("id", myMapId)
                    intent.putParcelableArrayListExtra("uri", arrayListOf(importData))
                    startActivityForResult(intent, 3243)
                    return
                }
                if (data != null && data.clipData != null) {
                    try {
                        val uris = ArrayList<Uri>()
                        val itemCount = data.clipData!!.itemCount
                        for (index in 0 until itemCount) {
                            uris.add(data.clipData!!.getItemAt(index).uri)
                        }

                        // Non-Pro users may import one file at a time. For example, three selected
                        // files open the pro dialog and nothing is imported, while one file in
                        // clipData goes through.
                        if (uris.size > 1 && !sharedViewModel.proState.isPro) {
                            sharedViewModel.showProDialog(
                                requireContext(),
                                getString(R.string.multiple_files_import_is_available_in_the_pro_version),
                                true
                            )
                            return
                        }

                        val context = requireContext()
                        val myMapId = requireArguments().getInt("id", 1)
                        val intent = Intent(context, MapFiguresImportActivity::class.java)
                        intent.putExtra("id", myMapId)
                        intent.putParcelableArrayListExtra("uri", uris)
                        startActivityForResult(intent, 3243)
                        return
                    } catch (e: Exception) {
                        Logger.logException(e)
                        showMessage(R.string.something_went_wrong)
                        return
                    }
                }
                // Reached when the result carries neither a single uri nor clipData.
                showMessage(R.string.something_went_wrong)
            }
            else -> {
                Logger.log(TAG, "Setting result to exporter")
                mapViewModel.exporter.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroyView() {
        Logger.log(TAG, "OnDestroyView - Starting cleanup")

        // Handler.post and postDelayed wrap runnables in messages with what = 0, so these checks
        // detect pending posted tasks as well as plain messages.
        val hasMapLoadMessages = mapLoadHandler.hasMessages(0)
        val hasMapMoveMessages = mapMoveHandler.hasMessages(0)

        if (hasMapLoadMessages || hasMapMoveMessages) {
            Logger.warn(TAG, "OnDestroyView - Found pending handler messages (mapLoad: $hasMapLoadMessages, mapMove: $hasMapMoveMessages)")
        }

        // A null token removes every pending callback and message on each handler.
        mapLoadHandler.removeCallbacksAndMessages(null)
        mapMoveHandler.removeCallbacksAndMessages(null)
        removeOnlineMap()

        val context = requireContext()
        try {
            // The shared-file temp directory under the cache is deleted on each view teardown;
            // failures are only logged.
            File(context.cacheDir, "/tmpShareFiles").deleteRecursively()
        } catch (e: Exception) {
            Logger.logException(e)
        }

        // If the view goes away while a GPS figure is being created, LocationUpdateService is
        // started with its start intent.
        if (mapViewModel.mapState.value is MapFragmentStateGpsCreate) {
            val serviceContext = requireContext()
            serviceContext.startService(LocationUpdateService.startIntent(serviceContext))
        }

        Logger.log(TAG, "OnDestroyView - Cleanup completed")
        super.onDestroyView()
    }

    /**
     * Each call registers an additional figures observer with a fresh needFocus flag. initCamera
     * and centerOnUserLocation both lead here, so repeated calls stack observers.
     */
    fun initFiguresObserver(isFirstFocus: Boolean) {
        Logger.log(TAG, "Init figures observer. First focus - $isFirstFocus")
        val needFocus = Ref.BooleanRef()
        mapViewModel.figures.observe(
            viewLifecycleOwner,
            Observer<Any?>(MapFiguresObserver(this@MapFragment, 0, needFocus, isFirstFocus)::invoke)
        )
    }

    /**
     * The dialog cannot be cancelled; each button runs its lambda through InvokeOnClickListener.
     */
    fun showConfirmDialog(yesAction: () -> Any, cancelAction: () -> Any) {
        MaterialAlertDialogBuilder(requireContext()).run {
            setIcon(2131230955)
            setTitle(R.string.dialog_confirm_leave_title)
            setMessage(R.string.dialog_confirm_leave_content)
            setCancelable(false)
            setPositiveButton(R.string.ok, InvokeOnClickListener(yesAction, 0))
            setNegativeButton(R.string.dialog_negative_button_cancel, InvokeOnClickListener(cancelAction, 1))
            show()
        }
    }

    /**
     * Overview hides the actions toolbar, clears its click listeners and shows the app bar with
     * the drawer unlocked. The other states show the toolbar, hide the app bar and lock the drawer
     * closed.
     */
    fun updateActionsState(mapState: MapState, figureType: FigureType?) {
        Logger.log(TAG, "Actions toolbar state - " + mapState.name)
        when (mapState) {
            MapState.Overview -> {
                binding.actionsToolbar.run {
                    root.gone()
                    closeButton.setOnClickListener(null)
                    saveButton.setOnClickListener(null)
                    optionsButton.setOnClickListener(null)
                    title.text = ""
                }
                setToolbarLocked(true)
            }
            MapState.Create -> {
                binding.actionsToolbar.run {
                    root.visible()
                    closeButton.setOnClickListener(MapActionClickListener(23, this@MapFragment))
                    // Create starts with "-" as its title.
                    title.text = "-"
                    saveButton.visible()
                    saveButton.setOnClickListener(FigureSaveClickListener(this@MapFragment, figureType, 0))
                    optionsButton.visible()
                    optionsButton.setOnClickListener(MapActionClickListener(24, this@MapFragment))
                }
                setToolbarLocked(false)
            }
            MapState.GpsCreate -> {
                binding.actionsToolbar.run {
                    root.visible()
                    closeButton.setOnClickListener(MapActionClickListener(25, this@MapFragment))
                    // GPS create starts with a distance of zero; refreshCreatorState replaces it
                    // as points arrive. Locale.US keeps the separator format fixed.
                    title.text = String.format(
                        Locale.US,
                        "%s: %s",
                        getString(R.string.player_distance),
                        formatter.formatDistance(0.0)
                    )
                    saveButton.visible()
                    saveButton.setOnClickListener(FigureSaveClickListener(this@MapFragment, figureType, 1))
                    optionsButton.gone()
                    optionsButton.setOnClickListener(null)
                }
                // Hands the view model's location source to the editor when GPS create is entered.
                mapEditor?.onSelectedItem(mapViewModel.locationSource)
                setToolbarLocked(false)
            }
            MapState.Split -> {
                binding.actionsToolbar.run {
                    root.visible()
                    saveButton.gone()
                    optionsButton.gone()
                    closeButton.setOnClickListener(MapActionClickListener(26, this@MapFragment))
                    title.text = getString(R.string.player_tap_to_split_tracks)
                }
                setToolbarLocked(false)
            }
        }
    }

    /**
     * Acts only in GPS create. Each new creator data value redraws the figure and shows the total
     * length of its points in the toolbar.
     */
    fun refreshCreatorState() {
        if (mapViewModel.mapState.value == MapFragmentStateGpsCreate.INSTANCE) {
            mapEditor?.onSelectedItem(mapViewModel.locationSource)
            val data = mapViewModel.creatorData.data.value as FigureInfo?
            if (data != null) {
                mapEditor?.updateFigure(data)
                binding.actionsToolbar.title.text = String.format(
                    Locale.US, "%s: %s", getString(R.string.player_distance), formatter.formatDistance(Geometry.totalLength(data.points))
                )
            }
        }
    }

    /**
     * Clears the selection, sets the mode's icon, and shows the mark-point button only in PRECISE
     * mode. The crosshair is visible in PRECISE and FREE_DRAW, and it is tappable only in PRECISE
     * with the add-point-with-crosshair preference on.
     */
    fun updateMarkingMode(markingMode: MarkingMode) {
        mapEditor?.clearSelection()
        val drawableRes: Int = when (markingMode) {
            MarkingMode.PRECISE -> 2131230939
            MarkingMode.FREE_DRAW -> 2131230960
            MarkingMode.FREE_TAP -> 2131230961
        }
        binding.markingModeButton.setImageResource(drawableRes)
        binding.markingModeButton.visible()
        when (markingMode) {
            MarkingMode.PRECISE -> binding.markPoint.visible()
            MarkingMode.FREE_DRAW, MarkingMode.FREE_TAP -> binding.markPoint.gone()
        }
        when (markingMode) {
            MarkingMode.PRECISE -> {
                binding.crosshair.visible()
                // When the preference is on, the crosshair gets a hollow-circle background and its
                // own click selector; when it is off, the background and listener are removed.
                binding.crosshair.isClickable = preferences.addPointWithCrosshair
                binding.crosshair.isFocusable = preferences.addPointWithCrosshair
                if (preferences.addPointWithCrosshair) {
                    binding.crosshair.setBackgroundResource(R.drawable.btn_hollow_circle)
                    binding.crosshair.setOnClickListener(MapActionClickListener(27, this@MapFragment))
                } else {
                    binding.crosshair.background = null
                    binding.crosshair.setOnClickListener(null)
                }
            }
            MarkingMode.FREE_DRAW -> {
                binding.crosshair.visible()
                binding.crosshair.isClickable = false
                binding.crosshair.isFocusable = false
                binding.crosshair.background = null
                binding.crosshair.setOnClickListener(null)
            }
            MarkingMode.FREE_TAP -> {
                // In FREE_TAP mode points come from map taps (onMapClick), so the crosshair is
                // hidden.
                binding.crosshair.gone()
                binding.crosshair.isClickable = false
                binding.crosshair.isFocusable = false
                binding.crosshair.background = null
                binding.crosshair.setOnClickListener(null)
            }
        }
    }

    /**
     * Showing only reveals the panels when locationDetails is GONE. For example, if it is
     * INVISIBLE, only the expand button gets hidden.
     */
    fun showLocationDetails(show: Boolean) {
        Logger.log(TAG, "Show location details")
        if (show) {
            if (binding.locationDetails.visibility == View.GONE) {
                binding.locationInfo.visible()
                binding.locationDetails.visible()
            }
            binding.expandLocationButton.gone()
        } else {
            binding.locationInfo.gone()
            binding.locationDetails.gone()
            binding.expandLocationButton.visible()
        }
    }

    /**
     * Acts only while a figure type is selected for creation. It resets the mark-point label and
     * icon, hides the editing buttons and the creator options, then shows the mark-point button
     * and crosshair as the mode requires.
     */
    fun showMarkingActions(markingMode: MarkingMode) {
        if (mapViewModel.mapState.value is FigureTypeSelected) {
            binding.markPoint.run {
                setText(R.string.map_menu_add_point)
                icon = AppCompatResources.getDrawable(requireContext(), 2131230900)
            }

            binding.deletePoint.gone()
            binding.deleteAll.gone()
            binding.clonePoints.gone()
            binding.insertPoint.gone()
            binding.creatorOptions.root.gone()

            when (markingMode) {
                MarkingMode.PRECISE -> {
                    binding.markPoint.visible()
                    binding.crosshair.visible()
                }
                MarkingMode.FREE_DRAW -> {
                    binding.markPoint.gone()
                    binding.crosshair.visible()
                }
                MarkingMode.FREE_TAP -> {
                    binding.markPoint.gone()
                    binding.crosshair.gone()
                }
            }
        }
    }

    fun showExportDialog(name: String, figures: List<MapFigure>?) {
        Logger.log(TAG, "Show export dialog")
        // The file exporter receives the map name and figures through MapActionCallbackExport.
        FileExporter.exportFile(requireContext(), MapActionCallbackExport(name, 6, figures, this@MapFragment))
    }

    /**
     * Requires both fine and coarse location permission. Otherwise it asks for permission, and the
     * given action handles the outcome.
     */
    fun showMyLocation() {
        Logger.log(TAG, "Show my location")
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            val viewModel = mapViewModel
            // The location request reports back to the view model through MapVmDispatcher.
            viewModel.locationSource.requestLocation(MapVmDispatcher(viewModel, 1))
            return
        }
        AppHelpers.requestLocationPermission(requireContext(), MapFragmentAction(7, this@MapFragment)) {}
    }

    /**
     * Fills the waypoint panel, with the coordinate printed in the user's format and the elevation
     * formatted with a label. A new photo adapter is built on every call.
     */
    fun showWayPointDetails(waypoint: WayPoint) {
        Logger.log(TAG, "Show waypoint details")
        binding.waypointDetails.run {
            container.visible()
            name.text = waypoint.name
            coordinates.text = formatter.formatCoordinate(
                waypoint.coordinate.latitude,
                waypoint.coordinate.longitude
            ).print(false)
            elevation.text = String.format(
                Locale.US,
                "%s: %s",
                getString(R.string.waypoint_altitude),
                formatter.formatElevation(waypoint.coordinate.elevation)
            )
            description.applyText(waypoint.description)
            // The description view is hidden when the description is empty.
            description.visibleIf(waypoint.description.length > 0)
            menuButton.setOnClickListener(WaypointMenuListener(1, this@MapFragment, waypoint))

            val adapter = ItemAdapter(
                MapFragmentCallback(this@MapFragment, waypoint, 0),
                WaypointActionLambda(this@MapFragment, waypoint, 9)
            )
            val photosList = ArrayList<Any>()
            photosList.addAll(waypoint.photos.map { photo -> PhotoItem(photo) })
            // The add-photo entry is appended after the existing photos, also when there are none.
            photosList.add(AddPhotoItem)
            adapter.submitList(photosList)
            photos.adapter = adapter
        }
    }

    fun showTrackDetails(track: Track) {
        // Track details, chart and photos are drawn by LocationHelper into the track details
        // binding.
        trackChartHelper.showTrack(
            binding.trackDetails,
            track,
            MapFragmentObserver(25, this@MapFragment),
            PhotoCallback(this@MapFragment, track, 2),
            MapMenuBuilder(this@MapFragment, track, 27)
        )
    }

    /**
     * Resets the waypoint panel's scroll and cancels the helper's running chart job. It also
     * clears the chart data and texts and drops the photo adapter. The editor selection is cleared
     * in every case, even when no panel was visible.
     */
    fun hideFigureDetails() {
        Logger.log(TAG, "Hide figure details")
        if (binding.waypointDetails.container.visibility == View.VISIBLE) {
            binding.waypointDetails.container.gone()
            binding.waypointDetails.description.scrollY = 0
        }
        val helper = trackChartHelper
        val details = binding.trackDetails
        val chart = details.chart
        val root = details.root
        if (root.visibility == View.VISIBLE) {
            helper.job?.cancel(null)
            helper.job = null
            root.gone()
            chart.data = null
            chart.invalidate()
            chart.gone()
            details.name.text = ""
            details.distance.text = ""
            details.elevation.text = ""
            details.duration.text = ""
            details.photos.adapter = null
        }
        mapEditor?.clearSelection()
    }

    /**
     * A string resource id shows that text; null hides the view and empties it.
     */
    fun showCopyright(copyright: Int?) {
        Logger.log(TAG, "Show copyright")
        val copyrightView = binding.copyright
        if (copyright != null) {
            copyrightView.visible()
            copyrightView.text = getString(copyright)
            return
        }
        copyrightView.gone()
        copyrightView.text = ""
    }

    /**
     * With true, the action bar is shown and the drawer unlocked. With false, the action bar is
     * hidden and the drawer locked closed. Nothing happens if the activity is not an
     * AppCompatActivity.
     */
    fun setToolbarLocked(state: Boolean) {
        (activity as? AppCompatActivity)?.let { mainActivity ->
            if (state) {
                mainActivity.supportActionBar?.show()
                mainActivity.findViewById<DrawerLayout>(R.id.drawer)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            } else {
                mainActivity.supportActionBar?.hide()
                mainActivity.findViewById<DrawerLayout>(R.id.drawer)?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }

    fun showTrackColorDialog(track: Track) {
        Logger.log(TAG, "Show update track color dialog")
        val color: Int = track.renderColor
        // The colour picker offers alpha only for areas.
        val alphaEnabled = track.type == FigureType.Area
        ColorPickerDialog.newColorPickerDialog(
            color,
            R.string.update_track_color_dialog,
            alphaEnabled
        ).apply {
            onColorSelected = MapMenuBuilder(track, this@MapFragment, 29)
            show(this@MapFragment.parentFragmentManager, "ColorPicker")
        }
    }

    /**
     * A new waypoint needs a map centre. Without an editor, a notice is shown instead of the
     * dialog.
     */
    fun addWaypoint() {
        Logger.log(TAG, "Add waypoint")
        val point = mapEditor?.getCenter()
        if (point == null) {
            showMessage(R.string.add_waypoint_notice)
            return
        }
        val data = WaypointDialog.Data(
            title = getString(R.string.add_waypoint_dialog_title),
            mapPoint = point
        )

        WaypointDialog().apply {
            arguments = Bundle().apply { putSerializable("data", data) }
            // The elevation typed in the dialog is converted by elevationInMeters; when that gives
            // null, the centre point's own elevation is kept.
            onConfirm = { name, description, elevation, icon, photos -> CreateWayPointAction(this@MapFragment)(name, description, point.copy(elevation = elevationInMeters(elevation) ?: point.elevation), icon, photos) }
            show(this@MapFragment.parentFragmentManager, "WaypointDialog")
        }
    }

    fun updateNavigationButtonSize(enlarge: Boolean) {
        // The button size changes only when the navigation-size preference is on.
        if (!preferences.increaseButtonSizeNavigation) {
            Log.i(TAG, "Button size increase disabled")
            return
        }
        val size = if (enlarge) {
            resources.getDimensionPixelSize(2131165978)
        } else {
            resources.getDimensionPixelSize(2131165979)
        }
        // The same size is applied to the width and height of all four buttons.
        for (button in listOf(binding.drawButton, binding.freeDrawButton, binding.currentLocationButton, binding.splitButton)) {
            val params = button.layoutParams as ConstraintLayout.LayoutParams
            params.width = size
            params.height = size
            button.layoutParams = params
        }
    }

    fun showSaveTrackDialog(selectedPoints: List<MapPoint>, type: FigureType, createdListener: () -> Any) {
        Logger.log(TAG, "Show save track dialog")
        // The initial colour is red for tracks and Config.DEFAULT_AREA_COLOR for areas.
        val color = when (type) {
            FigureType.Track -> Color.RED
            FigureType.Area -> Config.DEFAULT_AREA_COLOR
        }
        val data = TrackDialog.Data(
            dialogTitle = getString(R.string.save_track_dialog_title),
            dialogColor = color,
            type = type
        )
        TrackDialog().apply {
            arguments = Bundle().apply { putSerializable("data", data) }
            // The save listener receives the selected points, the type and the caller's callback.
            onSaveListener = TrackSaveAction(this@MapFragment, selectedPoints, type, createdListener)
            show(this@MapFragment.parentFragmentManager, "TrackDialog")
        }
    }

    fun showEditTrackDialog(item: Track) {
        Logger.log(TAG, "Show edit track info dialog")
        val data = TrackDialog.Data(
            getString(R.string.edit_track_dialog_title),
            item.name,
            item.description,
            item.color,
            item.type,
            item.photos
        )
        TrackDialog().apply {
            arguments = Bundle().apply { putSerializable("data", data) }
            // The dialog is pre-filled with the track's name, description, colour, type and
            // photos.
            onSaveListener = TrackEditListener(item, this@MapFragment)
            show(this@MapFragment.parentFragmentManager, "TrackDialog")
        }
    }

    /**
     * The new follow state is the opposite of the item's check mark. Without both location
     * permissions, the request runs first with a MenuItemAction holding the item.
     */
    fun toggleGpsFollow(item: MenuItem) {
        Logger.log(TAG, "Toggle GPS follow")
        val context = requireContext()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            mapViewModel.setFollowGps(requireContext(), !item.isChecked, false)
            return
        }
        AppHelpers.requestLocationPermission(requireContext(), MenuItemAction(2, this@MapFragment, item)) {}
    }

    /**
     * Navigation needs the options menu. It turns GPS follow on if it is off, hides the details
     * and shows the navigation panel. It then navigates from the last known location, or from null
     * if none has been received yet.
     */
    fun startPointEditing(mapPoint: MapPoint) {
        if (gpsFollowItem == null) {
            showMessage(R.string.browse_mode_notice)
            return
        }
        if (!gpsFollowItem!!.isChecked) {
            toggleGpsFollow(gpsFollowItem!!)
        }
        hideFigureDetails()
        binding.navigationPanel.visible()
        val location = mapViewModel.location.value as Location?
        mapViewModel.navigateTo(mapPoint, location?.toMapPoint())
    }

    /**
     * Reads the flag and then removes it, so it is true at most once for each argument bundle. For
     * example, after an import the first call returns true and the second returns false.
     */
    fun isAfterImport(): Boolean {
        val afterImport = arguments?.getBoolean("is_after_import", false) ?: false
        arguments?.remove("is_after_import")
        Logger.log(TAG, "Is after import - $afterImport")
        return afterImport
    }

    /**
     * A null page leaves the sheet without arguments, so the sheet picks its tab from the stored
     * map type.
     */
    fun openMapTypeSelector(page: Int?) {
        Logger.log(TAG, "Open map type selector")
        MapSelectionBottomSheet().apply {
            if (page != null) {
                arguments = Bundle().apply { putInt("initial_tab", page) }
            }
            // The listener is set before show so the sheet can report its selection.
            selectionListener = MapFragmentObserver(23, this@MapFragment)
            show(this@MapFragment.childFragmentManager, null)
        }
    }

    fun removeOnlineMap() {
        Logger.log(TAG, "Remove online map")
        // Release and removal sit in separate try blocks, so the fragment removal is still
        // attempted if releasing the editor throws.
        try {
            mapEditor?.release(mapViewModel.locationSource)
            supportMapFragment?.onDestroyView()
        } catch (e: Exception) {
            Logger.logException(e)
        }
        try {
            // contains(null) is false, so the !! below is only reached when supportMapFragment is
            // set.
            if (childFragmentManager.fragments.contains(supportMapFragment)) {
                childFragmentManager.beginTransaction()
                    .remove(supportMapFragment!!)
                    .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Runs on every camera move but adds a point only in FREE_DRAW with free drawing active and a
     * draft present. The creator is started on the first point.
     */
    fun addFreeDrawPoint(point: MapPoint) {
        val mapState = mapViewModel.mapState.value
        if (mapState is FigureTypeSelected
            && mapViewModel.figureCreator.currentMarkingMode() == MarkingMode.FREE_DRAW
            && freeDrawActive
        ) {
            val creator = mapViewModel.figureCreator
            // Throws if no editor is set while free drawing.
            val editor = mapEditor!!
            val draft = creator.draft.value as DraftTrack?
            if (draft != null) {
                val points = draft.points
                if (!creator.started) {
                    creator.start()
                }
                val lastPoint = points.lastOrNull()?.point
                // Points closer than 10.0 to the last point are skipped.
                if (lastPoint == null || !(point.distance(lastPoint) < 10.0)) {
                    val closeToLine = points.size >= 2 &&
                        GeoUtils.deviation(points[points.size - 2].point, lastPoint!!, point) < 15.0
                    if (!closeToLine) {
                        val id = UUID.randomUUID().toString()
                        val marker = editor.createMarker(point, id)
                        (marker as? com.google.android.gms.maps.model.Marker)?.setVisible(false)
                        creator.addPoint(id, point, marker, false)
                        Log.d("FigureCreator", "Free draw point added: " + point.fullInfo())
                    }
                }
            }
            // Each move cancels the pending task and schedules it again, so DeferredSheetAction
            // runs only once the camera has been still for 300 ms.
            mapMoveHandler.removeCallbacksAndMessages(null)
            mapMoveHandler.postDelayed(DeferredSheetAction(this@MapFragment, 4), 300L)
        }
    }
}
