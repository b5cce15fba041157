/*
 * Turns values pushed by the map view model into UI changes on a MapFragment. Each instance is
 * built with an integer id. invoke casts the incoming value to the type that id expects and passes
 * it to one handler, so an observer must be attached to a stream of that type or the cast throws.
 * The handlers read and write the fragment's binding views, mapController, mapViewModel and
 * preferences, and some hand further work to MapFragmentAction, FragmentAction or dialog
 * callbacks. Preference flags record which one-time showcase tours have run, so later entries into
 * the same mode skip them.
 */
package com.dallefen.haiker.view

import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf

import ads.FileExporter
import com.dallefen.haiker.ShowcaseCallback
import com.dallefen.haiker.creator.models.SplitTrackInfo
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.creator.models.MapMarker
import com.dallefen.haiker.creator.models.SplitFigure
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.GpsDataBlock
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.NavigationDetails
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.AnalyticsLogger
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.InitTrackCopy
import com.dallefen.haiker.vm.InitWaypointCopy
import com.dallefen.haiker.vm.DuplicatesFound
import com.dallefen.haiker.vm.FollowState
import com.dallefen.haiker.vm.FollowStateOff
import com.dallefen.haiker.vm.FollowStateOn
import com.dallefen.haiker.vm.MapActionEvent
import com.dallefen.haiker.vm.MapDialogEvent
import com.dallefen.haiker.vm.MapFragmentState
import com.dallefen.haiker.vm.FigureTypeSelected
import com.dallefen.haiker.vm.MapFragmentStateGpsCreate
import com.dallefen.haiker.vm.MapFragmentStateOverview
import com.dallefen.haiker.vm.MapFragmentStateSplit
import com.dallefen.haiker.vm.NoDuplicates
import com.dallefen.haiker.vm.PermissionResultCallback
import com.dallefen.haiker.vm.OpenQuickMapSelection
import com.dallefen.haiker.vm.RecordingActive
import com.dallefen.haiker.vm.RecordingHalted
import com.dallefen.haiker.vm.RecordingState
import com.dallefen.haiker.vm.StartGpsRecording
import com.dallefen.haiker.wrappers.MapState
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.dialogs.MapPickerDialog
import app.dialogs.ModeSelected
import helpers.Geometry
import extensions.gone
import helpers.setTintColor
import extensions.visibleIf
import extensions.visible
import extensions.toMapPoint
import logging.Logger
import com.dallefen.haiker.util.PermissionRequest
import com.dallefen.haiker.wrappers.mapsforge.offline.DownloadOfflineMapActivity
import app.map.OnlineMapEditor
import maps.MapController
import app.dialogs.DialogFactory
import androidx.appcompat.content.res.AppCompatResources
import showcase.ShowcaseSequence
import showcase.ShowcaseTarget
import styles.ShowcaseStyles
import ui.ActionBarTitles

import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Observer callbacks for [MapFragment]; [id] selects which handler a value is passed to.
 */
class MapFragmentObserver(val id: Int, val fragment: MapFragment) : (Any?) -> Any? {

    /**
     * Dispatches on the id fixed at construction, not on the runtime type of the value. Any id
     * outside 0 to 27 falls to the else branch and is treated as a SplitFigure. Casts to nullable
     * types let null through to handlers that ignore it, while casts to non-null types throw on
     * null. The result is always Unit.
     */
    override fun invoke(o: Any?): Any? {
        when (id) {
            0 -> updateScreenshot(o as Bitmap)
            1 -> updateRecordingState(o as RecordingState)
            2 -> updateFollowState(o as FollowState)
            3 -> updateSplitInfo(o as SplitTrackInfo?)
            4 -> updateMapAction(o as MapActionEvent)
            5 -> showDialog(o as MapDialogEvent)
            6 -> fragment.onMapPointClicked(o as MapPoint)
            7 -> fragment.showMessage(o as Int)
            8 -> fragment.onMapPointClicked(o as MapPoint)
            9 -> onConsentStatusChanged(o as Boolean)
            10 -> updateGpsData(o as List<*>)
            11 -> updateLiveLocation(o as Location?)
            12 -> updateNavigationState(o as NavigationDetails?)
            13 -> updateMyMap(o as MyMap?)
            14 -> updateLoadingIndicator(o as Boolean)
            15 -> updateMapMode(o as MapFragmentState)
            // The open details view is dismissed before the new track details are shown, so at
            // most one details panel is left open by this path.
            16 -> {
                val track = o as Track
                fragment.dismissDetails()
                fragment.showTrackDetails(track)
            }
            // Works like the track case: existing details are closed before the waypoint details
            // open.
            17 -> {
                val waypoint = o as WayPoint
                fragment.dismissDetails()
                fragment.showWaypointDetails(waypoint)
            }
            18 -> fragment.dismissDetails()
            19 -> showPosition(o as MapPoint)
            20 -> onMarkerSelected(o as MapMarker)
            21 -> onPointsChanged()
            22 -> onMarkingModeSelected(o as ModeSelected)
            23 -> onMapSelectorEvent(o as MapSelectorEvent)
            24 -> onLocationPermissionResult(o as Boolean)
            25 -> showFigureActions(o as Track)
            26 -> fragment.showMessageText(o as String)
            27 -> updateFigure(o as DraftTrack?)
            else -> updateSplitFigure(o as SplitFigure?)
        }
        return Unit
    }

    /**
     * Shows the progress view and runs doScreenshot in a GlobalScope coroutine, so the work is not
     * bound to the fragment's lifecycle. This method never hides the progress view again.
     */
    private fun updateScreenshot(bitmap: Bitmap) {
        fragment.binding.progress.visibleIf(true)
        GlobalScope.launch {
            fragment.doScreenshot(bitmap)
        }
    }

    /**
     * Maps the recording state onto the three record controls. Active shows only pause, paused
     * shows only the resume group, and stopped hides all three. Any other RecordingState value
     * leaves the views as they were.
     */
    private fun updateRecordingState(recordingState: RecordingState) {
        if (recordingState == RecordingActive) {
            fragment.binding.recordControls.startButton.gone()
            fragment.binding.recordControls.resumeGroup.gone()
            fragment.binding.recordControls.pauseButton.visible()
        } else if (recordingState == RecordingHalted.PAUSED) {
            fragment.binding.recordControls.startButton.gone()
            fragment.binding.recordControls.pauseButton.gone()
            fragment.binding.recordControls.resumeGroup.visible()
        } else if (recordingState == RecordingHalted.STOPPED) {
            fragment.binding.recordControls.startButton.gone()
            fragment.binding.recordControls.pauseButton.gone()
            fragment.binding.recordControls.resumeGroup.gone()
            // Stopping also releases keep-screen-on and hands the recorded gpsTrack to the
            // controller's onDrag.
            fragment.setKeepScreenOn(false)
            fragment.mapController?.onDrag(fragment.mapViewModel.gpsTrack)
        }
    }

    /**
     * followMenuItem is force-unwrapped in both branches, so the options menu must exist before a
     * follow state arrives, or this throws NullPointerException.
     */
    private fun updateFollowState(followState: FollowState) {
        if (followState is FollowStateOn) {
            val followItem = fragment.followMenuItem!!
            // The button's selected flag is the inverse of moveMap. For example, FollowStateOn
            // with moveMap true leaves the button unselected, and moveMap false selects it.
            val tracking: Boolean = followState.moveMap
            fragment.binding.followButton.setBackgroundResource(2131231149)
            fragment.binding.followButton.isSelected = !tracking
            followItem.isChecked = true
            // Following keeps the screen on and enables the rotate menu item. Turning following
            // off undoes both below.
            fragment.setKeepScreenOn(true)
            fragment.rotateMenuItem?.isEnabled = true
            fragment.onFollowChanged(true)
        } else if (followState is FollowStateOff) {
            val followItem = fragment.followMenuItem!!
            fragment.binding.followButton.isSelected = false
            fragment.binding.followButton.setBackgroundResource(2131231158)
            followItem.isChecked = false
            fragment.setKeepScreenOn(false)
            fragment.rotateMenuItem?.isEnabled = false
            fragment.onFollowChanged(false)
            // Clears the followed location so no stale value remains once following is off.
            fragment.mapViewModel.followedLocation.value = null
        }
    }

    /**
     * A null value is ignored and the previous info text stays on screen.
     */
    private fun updateSplitInfo(splitInfo: SplitTrackInfo?) {
        if (splitInfo != null) {
            fragment.binding.creationInfo.infoText.text = splitInfo.text
            // The split button is shown only when a point id is set. For example, an empty pointId
            // of length 0 hides it.
            fragment.binding.splitTrack.visibleIf(splitInfo.pointId.length > 0)
        }
    }

    /**
     * The event's content is not read. Only the root view's visibility decides whether the map is
     * initialised, and nothing happens while the root is invisible or gone.
     */
    private fun updateMapAction(action: MapActionEvent) {
        Logger.log("MapFragment", "Initialising map in mapAction observer")
        val root: View = fragment.binding.root
        if (root.visibility == View.VISIBLE) {
            Logger.log("MapFragment", "initOnlineMap")
            // The log line just above names this action initOnlineMap.
            MapFragmentAction(6, fragment).invoke()
        }
    }

    /**
     * Chooses a dialog by the event's subtype. Copy events open a map picker, quick selection
     * opens a bottom sheet, and the duplicate events open a confirm or information dialog. Other
     * subtypes do nothing.
     */
    private fun showDialog(event: MapDialogEvent) {
        if (event is InitTrackCopy) {
            val track = event.track
            val maps = event.maps
            Logger.log("MapFragment", "Show copy track dialog")
            // The maps are copied into an ArrayList so the argument bundle holds a serializable
            // list.
            val bundle = bundleOf("maps" to ArrayList(maps))
            val dialog = MapPickerDialog()
            dialog.arguments = bundle
            // The picker's selection callback carries the track, so the copy runs only after the
            // user picks a target map.
            dialog.onMapSelected = CopyTrackCallback(0, fragment, track)
            dialog.show(fragment.childFragmentManager, "CopyTrackDialog")
        } else if (event is InitWaypointCopy) {
            val waypoint = event.waypoint
            val maps = event.maps
            Logger.log("MapFragment", "Show Copy Waypoint dialog")
            val bundle = bundleOf("maps" to ArrayList(maps))
            val dialog = MapPickerDialog()
            dialog.arguments = bundle
            // Wraps MapFragmentCallback in a lambda that forwards the selected map and move flag
            // together with the waypoint.
            dialog.onMapSelected = { map, move -> MapFragmentCallback(fragment, waypoint, 1)(map, move) }
            dialog.show(fragment.childFragmentManager, "CopyWaypointDialog")
        } else if (event is OpenQuickMapSelection) {
            val maps = event.maps
            // With no current map the id becomes -1. The sheet receives this as current_map_id,
            // and the same value goes into its callback.
            val currentMap = fragment.mapViewModel.currentMap.value as MyMap?
            val currentMapId: Int = currentMap?.id ?: -1
            val bundle = Bundle()
            bundle.putSerializable("maps", ArrayList(maps))
            bundle.putInt("current_map_id", currentMapId)
            val sheet = QuickMapSelectionBottomSheet()
            sheet.arguments = bundle
            sheet.onMapSelected = QuickMapSelectCallback(currentMapId, fragment)
            sheet.show(fragment.childFragmentManager, "QuickMapSelection")
        } else if (event is DuplicatesFound) {
            // Deletion runs through FragmentAction only from the confirm prompt.
            DialogFactory.showConfirmDialog(fragment.requireContext(), "", FragmentAction(4, fragment, event))
        } else if (event is NoDuplicates) {
            // No listener is attached to the positive button, so it only closes the dialog.
            MaterialAlertDialogBuilder(fragment.requireContext())
                .setIcon(2131230955)
                .setTitle(2131886131)
                .setMessage(2131886269)
                .setPositiveButton(2131886587, null)
                .show()
        }
    }

    /**
     * A null location is ignored. While following, the location goes to the controller as a track
     * point only when moveMap is set. Following with moveMap off does nothing here.
     */
    private fun updateLiveLocation(location: Location?) {
        if (location == null) return
        if (fragment.mapViewModel.followGps.value is FollowStateOn) {
            val followGps = fragment.mapViewModel.followGps
            // This re-reads followGps inside the branch that already checked FollowStateOn, and
            // falls back to false for any other state.
            val tracking: Boolean =
                if (followGps.value is FollowStateOn) (followGps.value as FollowStateOn).moveMap else false
            if (tracking) {
                val controller = fragment.mapController
                if (controller != null) {
                    val mapPoint: MapPoint = location.toMapPoint()
                    val bearing: Float = location.bearing
                    val rotateItem = fragment.rotateMenuItem
                    // The rotate flag is true only when the rotate menu item exists and is
                    // checked. A missing menu item counts as not rotating.
                    controller.addTrackPoint(mapPoint, bearing, rotateItem != null && rotateItem.isChecked)
                }
            }
        } else {
            // When not following, the camera is moved to each new location.
            fragment.mapController?.moveCamera(location.toMapPoint(), true)
        }
    }

    /**
     * Three cases. A NavigationDetails with a null distance shows the panel with a fixed string.
     * One with a distance shows the formatted distance. A null value hides the panel and calls
     * onDone on the controller.
     */
    private fun updateNavigationState(navigationDetails: NavigationDetails?) {
        if (navigationDetails != null && navigationDetails.distance == null) {
            fragment.binding.navigationPanel.visible()
            fragment.binding.navigationText.text = fragment.getString(2131886835)
            fragment.mapController?.showNavigation(navigationDetails)
        } else if (navigationDetails != null) {
            fragment.binding.navigationPanel.visible()
            // The distance!! cannot fail here, because the branch above has already taken the
            // null-distance case.
            fragment.binding.navigationText.text = fragment.getString(
                2131886286,
                fragment.unitFormatter.formatDistance(navigationDetails.distance!!)
            )
            fragment.mapController?.showNavigation(navigationDetails)
        } else if (navigationDetails == null) {
            fragment.binding.navigationPanel.gone()
            fragment.mapController?.onDone()
        }
    }

    /**
     * A null map gives an empty title. MapFragmentAction(9) is passed to the title helper together
     * with the title.
     */
    private fun updateMyMap(myMap: MyMap?) {
        val title: String = myMap?.name ?: ""
        ActionBarTitles.setTitle(fragment, title, MapFragmentAction(9, fragment))
    }

    /**
     * Only a true status shows the banner. False does not remove a banner that is already shown.
     */
    private fun onConsentStatusChanged(canShowAds: Boolean) {
        Log.d("MapFragment", "Consent status changed: canShowAds=$canShowAds")

        if (canShowAds) {
            val activity = fragment.requireActivity()
            // Passes the account's pro flag to showBanner along with the ad container.
            FileExporter.showBanner(activity, fragment.binding.adContainer, fragment.billing.account.isPro())
        }
    }

    /**
     * zip pairs the four fixed rows with the data in order and stops at the shorter list. Extra
     * blocks beyond four are dropped. With three blocks, gpsRow4 keeps whatever text it last had.
     */
    private fun updateGpsData(data: List<*>) {
        val gpsDataViews = listOf(
            fragment.binding.gpsRow1,
            fragment.binding.gpsRow2,
            fragment.binding.gpsRow3,
            fragment.binding.gpsRow4
        ).zip(data)
        // Every element must be a GpsDataBlock, otherwise the cast throws ClassCastException.
        gpsDataViews.map { (row, block) ->
            val gpsDataBlock = block as GpsDataBlock
            row.nameText.text = gpsDataBlock.name
            row.valueText.text = gpsDataBlock.value
            row.unitText.text = gpsDataBlock.unit
            row
        }
    }

    private fun updateLoadingIndicator(show: Boolean) {
        fragment.binding.progress.visibleIf(show)
    }

    /**
     * Reconfigures the screen for one of four modes: figure creation, GPS recording, splitting and
     * overview. Any other MapFragmentState leaves the views unchanged.
     */
    private fun updateMapMode(newMapState: MapFragmentState) {
        // In figure creation at most one tutorial runs per call, in priority order: the full track
        // tour, then the marking mode tour, then the multi-delete dialog. Each sets its own flag.
        if (newMapState is FigureTypeSelected) {
            fragment.dismissDetails()
            fragment.binding.createActionButton.visible()
            fragment.binding.clearButton.gone()
            fragment.mapController?.setMapState(MapState.Create)
            fragment.applyMapState(MapState.Create, newMapState.type)
            fragment.binding.fabMenu.collapse()
            fragment.binding.fabMenu.gone()
            fragment.binding.gpsDataContainer.gone()
            // The marking mode button is refreshed from the creator's current marking mode, so it
            // matches the mode that is already in effect.
            fragment.updateMarkingModeButton(fragment.mapViewModel.figureCreator.currentMarkingMode())
            if (!fragment.preferences.showcaseTrackCompleted) {
                val activity = fragment.requireActivity()
                val view: View = fragment.requireView()
                // Any exception while building or starting the tour is logged and swallowed. The
                // flags after the try are still set, so a failed tour is not retried.
                try {
                    val sequence = ShowcaseSequence(activity)
                    val saveTarget: View = view.findViewById<View>(2131296465)
                    val trackSaveShowCase = ShowcaseTarget(
                        saveTarget,
                        activity.getString(2131886779),
                        activity.getString(2131886778)
                    )
                    ShowcaseStyles.apply(trackSaveShowCase, false)

                    val cancelTarget: View = view.findViewById<View>(2131296731)
                    val trackCancelShowCase = ShowcaseTarget(
                        cancelTarget,
                        activity.getString(2131886775),
                        activity.getString(2131886774)
                    )
                    ShowcaseStyles.apply(trackCancelShowCase, true)

                    val widgetTarget: View = view.findViewById<View>(2131296465)
                    val widgetShowCase = ShowcaseTarget(
                        widgetTarget,
                        activity.getString(2131886773),
                        activity.getString(2131886772)
                    )
                    ShowcaseStyles.apply(widgetShowCase, false)

                    val undoTarget: View = view.findViewById<View>(2131296437)
                    val undoShowCase = ShowcaseTarget(
                        undoTarget,
                        activity.getString(2131886777),
                        activity.getString(2131886776)
                    )
                    ShowcaseStyles.apply(undoShowCase, false)

                    val clearTarget: View = view.findViewById<View>(2131297146)
                    val clearShowCase = ShowcaseTarget(
                        clearTarget,
                        activity.getString(2131886781),
                        activity.getString(2131886780)
                    )
                    ShowcaseStyles.apply(clearShowCase, false)

                    val customModeTarget: View = view.findViewById<View>(2131297171)
                    val customModeShowCase = ShowcaseTarget(
                        customModeTarget,
                        activity.getString(2131886785),
                        activity.getString(2131886784)
                    )
                    ShowcaseStyles.apply(customModeShowCase, false)

                    val moreTarget: View = view.findViewById<View>(2131296988)
                    val moreShowCase = ShowcaseTarget(
                        moreTarget,
                        activity.getString(2131886783),
                        activity.getString(2131886782)
                    )
                    ShowcaseStyles.apply(moreShowCase, false)

                    val multiSelectTarget: View = view.findViewById<View>(2131296732)
                    val multiSelectShowCase = ShowcaseTarget(
                        multiSelectTarget,
                        activity.getString(2131886801),
                        activity.getString(2131886800)
                    )
                    ShowcaseStyles.apply(multiSelectShowCase, true)
                    val saveTrackSequence: Array<ShowcaseTarget> = arrayOf(
                        trackSaveShowCase,
                        trackCancelShowCase,
                        widgetShowCase,
                        undoShowCase,
                        clearShowCase,
                        customModeShowCase,
                        moreShowCase,
                        multiSelectShowCase
                    )
                    // The tour shows its targets in array order, from save through to
                    // multi-select.
                    Collections.addAll(sequence.targets, *saveTrackSequence)
                    sequence.listener = ShowcaseCallback(activity, 1)
                    sequence.start()
                } catch (e: Exception) {
                    Logger.error(e)
                }

                // The marking mode flag is set as well, because this tour already includes the
                // multi-select target that the shorter tour shows.
                fragment.preferences.showcaseTrackCompleted = true
                fragment.preferences.showcaseMarkingModeCompleted = true
            } else if (!fragment.preferences.showcaseMarkingModeCompleted) {
                val activity = fragment.requireActivity()
                val view: View = fragment.requireView()
                try {
                    val markingModeSequence = ShowcaseSequence(activity)
                    val multiSelectTarget: View = view.findViewById<View>(2131296732)
                    val multiSelectShowCase = ShowcaseTarget(
                        multiSelectTarget,
                        activity.getString(2131886801),
                        activity.getString(2131886800)
                    )
                    // This single-target tour sets its colours field by field instead of through
                    // ShowcaseStyles.apply.
                    multiSelectShowCase.titleColor = android.R.color.white
                    multiSelectShowCase.outerColor = 2131099711
                    multiSelectShowCase.innerColor = android.R.color.white
                    multiSelectShowCase.descriptionColor = 2131101277
                    multiSelectShowCase.dimColor = 2131101277
                    multiSelectShowCase.transparent = true
                    val markingModeTargets: Array<ShowcaseTarget> = arrayOf(multiSelectShowCase)
                    Collections.addAll(markingModeSequence.targets, *markingModeTargets)
                    markingModeSequence.listener = ShowcaseCallback(activity, 0)
                    markingModeSequence.start()
                } catch (e: Exception) {
                    Logger.error(e)
                }

                // Set whether or not the tour started without error, as in the longer tour.
                fragment.preferences.showcaseMarkingModeCompleted = true
            } else if (!fragment.preferences.multiDeleteTutShowed) {
                // The dialog has no positive listener. The flag is set as soon as it is shown, so
                // it appears only once.
                AlertDialog.Builder(fragment.requireContext())
                    .setIcon(2131230997)
                    .setTitle(2131886554)
                    .setMessage(2131886802)
                    .setPositiveButton(2131886587, null)
                    .show()
                fragment.preferences.multiDeleteTutShowed = true
            }
        } else if (newMapState == MapFragmentStateGpsCreate.INSTANCE) {
            fragment.dismissDetails()
            fragment.binding.createActionButton.gone()
            fragment.binding.confirmButton.gone()
            fragment.mapController?.setMapState(MapState.Create)
            fragment.applyMapState(MapState.GpsCreate, FigureType.Track)
            fragment.binding.fabMenu.collapse()
            fragment.binding.fabMenu.gone()
            fragment.binding.crosshair.visible()
            // Clears any click listener left on the crosshair from an earlier mode.
            fragment.binding.crosshair.setOnClickListener(null)
            fragment.binding.recordControls.startButton.visible()
            fragment.binding.recordControls.pauseButton.gone()
            fragment.binding.recordControls.resumeButton.gone()
            fragment.binding.gpsDataContainer.visible()
            // Listeners for the start, pause and resume buttons are attached each time this mode
            // is entered, replacing any earlier ones.
            fragment.binding.recordControls.startButton.setOnClickListener(MapActionClickListener(16, fragment))
            fragment.binding.recordControls.pauseButton.setOnClickListener(MapActionClickListener(21, fragment))
            fragment.binding.recordControls.resumeButton.setOnClickListener(MapActionClickListener(22, fragment))
            // The GPS tour runs once. Its flag is set after the try, even if building the tour
            // throws.
            if (!fragment.preferences.showcaseGpsRecordingCompleted) {
                val activity = fragment.requireActivity()
                val view: View = fragment.requireView()
                try {
                    val resumeShowcases = ShowcaseSequence(activity)

                    val pauseTarget: View = view.findViewById<View>(2131297071)
                    val pauseShowCase = ShowcaseTarget(
                        pauseTarget,
                        activity.getString(2131886808),
                        activity.getString(2131886807)
                    )
                    ShowcaseStyles.apply(pauseShowCase, true)

                    val clearTarget: View = view.findViewById<View>(2131297146)
                    val clearShowCase = ShowcaseTarget(
                        clearTarget,
                        activity.getString(2131886781),
                        activity.getString(2131886780)
                    )
                    ShowcaseStyles.apply(clearShowCase, false)

                    val markingModeTarget: View = view.findViewById<View>(2131297041)
                    val markingModeShowCase = ShowcaseTarget(
                        markingModeTarget,
                        activity.getString(2131886791),
                        activity.getString(2131886790)
                    )
                    ShowcaseStyles.apply(markingModeShowCase, false)

                    val moreTarget: View = view.findViewById<View>(2131296988)
                    val moreShowCase = ShowcaseTarget(
                        moreTarget,
                        activity.getString(2131886783),
                        activity.getString(2131886782)
                    )
                    ShowcaseStyles.apply(moreShowCase, false)

                    val undoTarget: View = view.findViewById<View>(2131296437)
                    val undoShowCase = ShowcaseTarget(
                        undoTarget,
                        activity.getString(2131886777),
                        activity.getString(2131886776)
                    )
                    ShowcaseStyles.apply(undoShowCase, false)
                    val resumeSequence: Array<ShowcaseTarget> = arrayOf(
                        pauseShowCase,
                        clearShowCase,
                        markingModeShowCase,
                        moreShowCase,
                        undoShowCase
                    )
                    // The GPS tour shows its targets in order: pause, clear, marking mode, more,
                    // then undo.
                    Collections.addAll(resumeShowcases.targets, *resumeSequence)
                    resumeShowcases.listener = ShowcaseCallback(activity, 0)
                    resumeShowcases.start()
                } catch (e: Exception) {
                    Logger.error(e)
                }
                fragment.preferences.showcaseGpsRecordingCompleted = true
            }
        } else if (newMapState == MapFragmentStateSplit.INSTANCE) {
            fragment.dismissDetails()
            fragment.binding.confirmButton.gone()
            fragment.mapController?.setMapState(MapState.Split)
            fragment.applyMapState(MapState.Split, FigureType.Track)
            fragment.binding.fabMenu.collapse()
            fragment.binding.fabMenu.gone()
        } else if (newMapState == MapFragmentStateOverview.INSTANCE) {
            val binding = fragment.binding
            binding.splitTrack.gone()
            binding.creationInfo.root.gone()
            binding.createActionButton.gone()
            binding.confirmButton.gone()
            binding.markerDeleteButton.gone()
            binding.markerEditButton.gone()
            binding.undoButton.gone()
            binding.clearButton.gone()
            binding.gpsDataContainer.gone()
            binding.fabMenu.visible()
            fragment.mapController?.setMapState(MapState.Overview)
            fragment.applyMapState(MapState.Overview, null)
            binding.markerInfo.root.gone()
            val crosshair: View = fragment.binding.crosshair
            // The crosshair's visibility follows the showCrosshair preference. Its listener,
            // background, focus and click handling are cleared so it cannot be tapped in overview.
            crosshair.visibleIf(fragment.preferences.showCrosshair)
            crosshair.setOnClickListener(null)
            crosshair.background = null
            crosshair.isFocusable = false
            crosshair.isClickable = false
        }
    }

    /**
     * FragmentAction(3) runs before the position details are shown. If either step throws, the
     * exception is logged and nothing more is shown.
     */
    private fun showPosition(position: MapPoint) {
        try {
            FragmentAction(3, fragment, position).invoke()
            fragment.showPositionDetails(position)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * In split mode the marker id goes to the track splitter. In figure creation the marker's edit
     * controls and info card are shown. In any other mode the selection is ignored. Exceptions are
     * logged, not thrown.
     */
    private fun onMarkerSelected(marker: MapMarker) {
        try {
            val markerId = marker.id
            val mapMode = fragment.mapViewModel.mapMode.value as MapFragmentState?
            if (mapMode is MapFragmentStateSplit) {
                fragment.mapViewModel.trackSplitter.split(markerId)
            } else if (mapMode is FigureTypeSelected) {
                val binding = fragment.binding
                val actionButton = binding.createActionButton
                val markerInfo = binding.markerInfo
                val markerInfoRoot = markerInfo.root
                actionButton.visible()
                binding.crosshair.visible()
                // Swaps the action button's text and icon for the selected-marker state.
                // onPointsChanged hides it again after an edit.
                actionButton.setText(2131886821)
                actionButton.icon = AppCompatResources.getDrawable(fragment.requireContext(), 2131231035)
                binding.markerEditButton.visible()
                binding.markerDeleteButton.visible()
                binding.undoButton.gone()
                binding.clearButton.gone()
                val figure = fragment.mapViewModel.figureCreator.figure.value as DraftTrack?
                val details = fragment.markerDetailsProvider.getDetails(markerId, figure?.points)
                if (details != null) {
                    val bearing = details.bearing
                    val distance = details.distance
                    val description = details.description
                    val bearingText = markerInfo.bearingText
                    val distanceText = markerInfo.distanceText
                    val descriptionText = markerInfo.descriptionText
                    markerInfoRoot.visible()
                    markerInfo.titleText.text = details.title
                    // Optional fields such as description, distance and bearing are hidden when
                    // null. Their text is still set to an empty string, so no stale value from an
                    // earlier marker stays behind.
                    descriptionText.visibleIf(description != null)
                    descriptionText.text = description ?: ""
                    markerInfo.positionText.text = details.position
                    markerInfo.elevationText.text = details.elevation ?: ""
                    distanceText.visibleIf(distance != null)
                    distanceText.text = distance ?: ""
                    bearingText.visibleIf(bearing != null)
                    bearingText.text = bearing ?: ""
                } else {
                    // Without details the info card is hidden, but the edit and delete buttons
                    // stay visible.
                    markerInfoRoot.gone()
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * After the points change in figure creation, this hides the marker controls and shows undo
     * and clear again, the reverse of the marker-selected layout.
     */
    private fun onPointsChanged() {
        try {
            if (fragment.mapViewModel.mapMode.value is FigureTypeSelected) {
                fragment.binding.createActionButton.gone()
                fragment.binding.markerEditButton.gone()
                fragment.binding.markerDeleteButton.gone()
                fragment.binding.undoButton.visible()
                fragment.binding.clearButton.visible()
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    /**
     * The chosen mode is written to the current draft if there is one, stored in preferences as
     * the default, and then applied to the fragment and its button.
     */
    private fun onMarkingModeSelected(selection: ModeSelected) {
        val creator = fragment.mapViewModel.figureCreator
        val mode = selection.mode
        val figure = creator.figure.value as DraftTrack?
        if (figure != null) {
            figure.markingMode = mode
        }
        fragment.preferences.selectedMarkingMode = mode
        fragment.applyMarkingMode(mode)
        fragment.updateMarkingModeButton(mode)
    }

    private fun onMapSelectorEvent(event: MapSelectorEvent) {
        if (event is MapTypeSelected) {
            // For example, online true while the controller is a MapController starts the online
            // map. Only when the controller already matches the requested kind does the event just
            // change the overlay.
            val online = event.online
            // A null mapController is neither an OnlineMapEditor nor a MapController.
            // With no controller, either choice goes through initialisation, never to the overlay
            // branch.
            if (online && fragment.mapController !is OnlineMapEditor) {
                Logger.log("MapFragment", "Initialising online map from map selector")
                fragment.mapViewModel.setMapLoading(true)
                // The current marking mode is reapplied before the new map is set up, and the
                // loading flag is raised first.
                fragment.applyMarkingMode(fragment.mapViewModel.figureCreator.currentMarkingMode())
                Logger.log("MapFragment", "initOnlineMap")
                MapFragmentAction(6, fragment).invoke()
            } else if (!online && fragment.mapController !is MapController) {
                Logger.log("MapFragment", "Initialising offline map from map selector")
                fragment.mapViewModel.setMapLoading(true)
                fragment.applyMarkingMode(fragment.mapViewModel.figureCreator.currentMarkingMode())
                Logger.log("MapFragment", "initOfflineMap")
                MapFragmentAction(10, fragment).invoke()
            } else {
                val mapType = event.type
                Logger.log("MapFragment", "Set map overlay type")
                fragment.mapController?.setOverlayType(mapType)
                val color: Int = if (mapType.isDark) 2131101277 else 2131099715
                fragment.binding.crosshair.setTintColor(color)
                val copyrightText = fragment.binding.copyrightText
                copyrightText.setTextColor(copyrightText.context.getColor(color))
                fragment.setCopyright(mapType.copyrightText)
            }
        } else if (event is DownloadOfflineMaps) {
            val context = fragment.requireContext()
            // The result of the download activity comes back to the fragment's activity result
            // handler under request code 47131.
            fragment.startActivityForResult(Intent(context, DownloadOfflineMapActivity::class.java), 47131)
        } else if (event is MapSelected) {
            fragment.openMap(event.map)
        } else if (event is UpgradeClicked) {
            fragment.billing.purchase()
        }
    }

    /**
     * On a grant, recording starts at once on older APIs. On API 33 and above it starts through
     * PermissionResultCallback after the notification permission request. A denial only shows a
     * message.
     */
    private fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            val viewModel = fragment.mapViewModel
            val context = fragment.requireContext()
            val startRecording = StartGpsRecording(viewModel, context)
            if (Build.VERSION.SDK_INT >= 33) {
                val permissionRequest = PermissionRequest(context)
                val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
                @Suppress("UNCHECKED_CAST")
                val requested = permissionRequest.permissions
                // The request's list is cleared before POST_NOTIFICATIONS is added, so it is the
                // only permission asked for.
                requested.clear()
                requested.addAll(permissions)
                permissionRequest.request(PermissionResultCallback(startRecording))
            } else {
                startRecording.invoke()
            }
            // Keep-screen-on and the analytics event happen right away, without waiting for the
            // notification permission result.
            fragment.setKeepScreenOn(true)
            AnalyticsLogger.logMapAction(fragment.analytics, Fa.MapAction.RecordGpsTrack)
            // A toast is shown if there is no location fix yet. Recording still starts.
            if (fragment.mapViewModel.location.value == null) {
                Toast.makeText(fragment.requireContext(), 2131886835, Toast.LENGTH_LONG).show()
            }
        } else {
            fragment.showMessage(2131886363)
        }
    }

    /**
     * Tracks and areas open the same TrackMenu popup at the figure bar's menu anchor, built with a
     * different last argument (6 or 3).
     */
    private fun showFigureActions(track: Track) {
        when (track.type) {
            FigureType.Track -> {
                Logger.log("MapFragment", "Show track actions")
                val menu = com.github.zawadz88.materialpopupmenu.popupMenu(TrackMenu(fragment, track, 6))
                val context = fragment.requireContext()
                menu.show(context, fragment.binding.figureBar.menuAnchor)
            }
            FigureType.Area -> {
                Logger.log("MapFragment", "Show area actions")
                val menu = com.github.zawadz88.materialpopupmenu.popupMenu(TrackMenu(fragment, track, 3))
                val context = fragment.requireContext()
                menu.show(context, fragment.binding.figureBar.menuAnchor)
            }
        }
    }

    /**
     * A null draft is ignored. The figure is drawn only when a controller exists, but the info
     * text below is updated either way.
     */
    private fun updateFigure(figure: DraftTrack?) {
        if (figure == null) return
        val type = figure.type
        val controller = fragment.mapController
        if (controller != null) {
            when (type) {
                FigureType.Track -> controller.drawTrack(figure)
                FigureType.Area -> controller.drawArea(figure)
            }
        }
        val creationInfo = fragment.binding.creationInfo
        creationInfo.root.visible()
        val infoText = creationInfo.infoText
        val formatter = fragment.unitFormatter
        val context = fragment.requireContext()
        val positions = figure.points.map { it.position }
        // Both formats use Locale.US. A track shows one labelled length computed with
        // pathLength(..., false). An area shows a length computed with pathLength(..., true) and
        // the formatted area.
        val text: String = when (type) {
            FigureType.Track -> String.format(
                Locale.US, "%s: %s",
                context.getString(2131886285), formatter.formatDistance(Geometry.pathLength(positions, false))
            )
            FigureType.Area -> String.format(
                Locale.US, "%s: %s\n%s: %s",
                context.getString(2131886617), formatter.formatDistance(Geometry.pathLength(positions, true)),
                context.getString(2131886128), formatter.formatArea(Geometry.area(positions))
            )
        }
        infoText.text = text
        // Whether the action button is enabled depends on the creator's points list, not the draft
        // passed in. It is disabled while that list is empty.
        creationInfo.actionButton.isEnabled = !fragment.mapViewModel.figureCreator.points.isEmpty()
    }

    /**
     * A null split is ignored. Otherwise the split is drawn and its total length is shown in the
     * creation info panel.
     */
    private fun updateSplitFigure(split: SplitFigure?) {
        if (split != null) {
            fragment.mapController?.drawSplit(split)
            fragment.binding.creationInfo.root.visible()
            fragment.binding.creationInfo.infoText.text = String.format(
                Locale.US, "%s: %s",
                fragment.getString(2131886285), fragment.unitFormatter.formatDistance(Geometry.totalLength(split.points))
            )
        }
    }
}
