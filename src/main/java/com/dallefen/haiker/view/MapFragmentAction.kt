/*
 * Dispatches one of several map-screen actions picked by a fixed index, each acting on the owning
 * MapFragment and its view model. Most indices are short location, follow-mode, undo, marking and
 * waypoint actions. Index 6 switches to the online Google map, and any index not listed switches
 * to the offline map view. Both map switches run in the same order: store the selected map type,
 * capture the visible box, clear selection, remove the other map, then build the new one. The
 * fragment's mapController is the state the two switch paths share.
 */
package com.dallefen.haiker.view

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.ViewGroup
import com.dallefen.haiker.R
import com.dallefen.haiker.creator.models.MarkingMode
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.tiles.SelectedMapType
import com.dallefen.haiker.util.AnalyticsUtils
import com.dallefen.haiker.util.Fa
import com.dallefen.haiker.vm.FollowModeOff
import com.dallefen.haiker.vm.FigureTypeSelected
import com.google.android.gms.maps.SupportMapFragment
import kotlin.jvm.internal.Ref
import logging.Logger
import mapview.OfflineMapView
import maps.MapController
import androidx.core.content.ContextCompat
import com.dallefen.haiker.util.ThemeManager

/**
 * Implements a no-argument function, so one instance per index can be passed wherever a plain
 * callback is expected; the index never changes after construction.
 */
class MapFragmentAction(@JvmField val index: Int, @JvmField val fragment: MapFragment) : () -> Unit {

    override fun invoke() {
        when (index) {
            0 -> {
                // updateState runs after the location call so the recomputed state sees the
                // changed location request.
                fragment.mapViewModel.refreshLocation(fragment.requireContext())
                fragment.mapViewModel.updateState()
            }

            // Writes FollowModeOff into the view model's follow-mode observable.
            1 -> fragment.mapViewModel.followMode.value = FollowModeOff.INSTANCE

            2 -> {
                fragment.mapViewModel.refreshLocation(fragment.requireContext())
                fragment.mapViewModel.updateState()
            }

            3 -> {
                // Cancels the pending location request, then recomputes state the same way cases 0
                // and 2 do.
                fragment.mapViewModel.cancelLocation()
                fragment.mapViewModel.updateState()
            }

            4 -> fragment.mapViewModel.undoCreator()

            5 -> {
                // Marking is switched off first. The free-draw step below runs only in the create
                // state, with FREE_DRAW mode, while freeDrawStarted is still false.
                fragment.mapViewModel.setMarking(false)

                if (fragment.mapViewModel.fragmentState.value is FigureTypeSelected) {

                    if (fragment.mapViewModel.markingMode
                            .value === MarkingMode.FREE_DRAW && !fragment.freeDrawStarted) {
                        // The flag is set before the call, so a repeated invocation does not start
                        // free draw a second time.
                        fragment.freeDrawStarted = true

                        val tick = System.currentTimeMillis()

                        fragment.mapViewModel.markingMode.value = MarkingMode.FREE_DRAW
                    }
                }
            }

            6 -> {
                Logger.log("MapFragment", "Init online map")
                fragment.preferences.setSelectedMapType(SelectedMapType.Online)

                // The box is held in a Ref, so this same holder object is what gets passed to
                // OnlineMapReadyCallback below.
                val box = Ref.ObjectRef<BoundBox?>()
                // Read before the offline controller is destroyed further down, so the current
                // view can be carried over; a null controller yields null.
                box.element = fragment.mapController?.visibleBox()

                // If first attempt returns empty box, try using most recent
                if (box.element == null && fragment.preferences.focusLastVisibleRegion) {
                    // The stored region is used only when the fragment has no focus target, so an
                    // explicit target is not overridden by an old view.
                    if (!fragment.hasFocusTarget()) {
                        val previousBox = fragment.preferences.lastVisibleRegion
                        box.element = previousBox
                    }
                }

                ThemeManager.hide(fragment.binding.offlineLayer)

                fragment.clearSelection()

                // Remove the offline map if it exists
                try {
                    Logger.log("MapFragment", "Remove offline map")
                    // Teardown failures are logged and swallowed, so the switch to the online map
                    // still goes ahead.
                    fragment.mapController?.destroy(
                        fragment.mapViewModel.mapListener
                    )
                    fragment.binding.mapContainer.removeAllViews()
                } catch (e: Exception) {
                    Logger.logError(e)
                }


                // Load map
                if (!fragment.childFragmentManager.fragments.contains(
                        fragment.supportMapFragment
                    )
                ) {

                    // A new SupportMapFragment is created and added only when the current one is
                    // not among the child fragments. commitAllowingStateLoss lets the add proceed
                    // even after state has been saved.
                    fragment.supportMapFragment = SupportMapFragment()
                    fragment.childFragmentManager.beginTransaction()
                        .add(R.id.map, fragment.supportMapFragment!!)
                        .commitAllowingStateLoss()
                }
                // An OnlineMapReadyCallback holding the fragment and the box holder is passed
                // whether the support fragment was just added or already present; a null
                // supportMapFragment skips the call.
                fragment.supportMapFragment?.getMapAsync(OnlineMapReadyCallback(fragment, box))

            }

            7 -> {
                // If mapController is null, only onLocationEnabled runs.
                fragment.mapController?.enableLocation()
                fragment.onLocationEnabled()
            }

            8 -> {
                fragment.createWaypoint()
                AnalyticsUtils.track(fragment.analytics, Fa.MapAction.CreateWaypoint)
            }

            9 -> fragment.mapViewModel.undoCreator()

            else -> {
                Logger.log("MapFragment", "Init offline map")
                fragment.preferences.setSelectedMapType(SelectedMapType.Offline)

                // Same box capture and stored-region fallback as the online path, done before
                // removeOnlineMap tears the other map down.
                var box: BoundBox? = fragment.mapController?.visibleBox()

                // If first attempt returns empty box, try using most recent
                if (box == null && fragment.preferences.focusLastVisibleRegion) {
                    if (!fragment.hasFocusTarget()) {
                        val previousBox = fragment.preferences.lastVisibleRegion
                        box = previousBox
                    }
                }

                ThemeManager.show(fragment.binding.offlineLayer)

                fragment.clearSelection()

                fragment.removeOnlineMap()

                // A fresh OfflineMapView goes into the container and is wrapped by a new
                // MapController. The controller gets the captured box, the container's current
                // pixel size and all of the fragment's map callbacks.
                val mapView = OfflineMapView(fragment.requireContext())
                fragment.binding.mapContainer.addView(mapView)

                fragment.mapController = MapController(
                    fragment.requireActivity(),
                    mapView,
                    fragment.preferences,
                    box,
                    fragment.binding.mapContainer.width,
                    fragment.binding.mapContainer.height,
                    fragment.onMapClick,
                    fragment.onMapLongClick,
                    fragment.onMarkerClick,
                    fragment.onCameraMove,
                    fragment.onCameraIdle,
                    fragment.onTrackClick,
                    fragment.onWaypointDrag,
                    fragment.onLocationAction
                )


                // Enable location only when both location permissions are granted
                val context = fragment.requireContext()
                if (
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    fragment.mapController?.enableLocation()
                }
                // initCamera receives true when neither the live map nor the stored region
                // supplied a box.
                fragment.initCamera(box == null)

                // Hand the new controller to the view model
                fragment.mapViewModel.attachController(
                    fragment.mapController!!
                )

                // The info button and info text are recoloured with the night accent colour on the
                // offline map.
                ThemeManager.setTint(
                    fragment.binding.infoButton, R.color.colorNightAccent
                )

                val infoText = fragment.binding.infoText
                infoText.setTextColor(infoText.context.getColor(R.color.colorNightAccent))

                val params = fragment.binding
                    .infoButton
                    .layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = (0 * Resources.getSystem().displayMetrics.density).toInt()

                // Details are cleared and buttons refreshed last, after the new controller is
                // attached.
                fragment.showDetails(null)

                fragment.updateButtons()
            }
        }
    }
}
