package com.dallefen.haiker.view

import app.map.OnlineMapEditor
import com.dallefen.haiker.model.BoundBox
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.WayPoint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.jvm.internal.Ref
import logging.Logger
import tasks.MapLoadTimeout

/**
 * The online map is ready: an [OnlineMapEditor] on it becomes the fragment's editor; once the map
 * has loaded it shows [box] (the region the previous map showed) or the fragment's first camera,
 * and goes to the view model, as the offline path of [MapFragmentAction] does with its controller.
 */
class OnlineMapReadyCallback(val fragment: MapFragment, val box: Ref.ObjectRef<BoundBox?>) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        Logger.log("MapFragment", "Online map ready")
        val editor = OnlineMapEditor(fragment.requireContext(), map, fragment.preferences) { fragment.selectionListener(it) }
        fragment.mapController = editor
        // The fragment's map callbacks, as the offline map gets them (MapFragmentAction 10): a tap,
        // a gesture's start (a free-draw stroke) and each camera step, a way point dragged.
        map.setOnMapClickListener { fragment.onMapClick(MapPoint(it.latitude, it.longitude)) }
        map.setOnCameraMoveStartedListener { if (it == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) fragment.importListener() }
        map.setOnCameraMoveListener { fragment.onCameraMove() }
        map.setOnMarkerDragListener(object : GoogleMap.OnMarkerDragListener {
            override fun onMarkerDragStart(marker: Marker) = Unit
            override fun onMarkerDrag(marker: Marker) = Unit
            override fun onMarkerDragEnd(marker: Marker) {
                val point = marker.tag as? WayPoint ?: return
                fragment.onWaypointDrag(point.id, point.coordinate.copy(latitude = marker.position.latitude, longitude = marker.position.longitude))
            }
        })
        // The camera and the view model wait for the map to load (FragmentAction 1); MapLoadTimeout
        // runs them if the map has not reported itself loaded within 10 s.
        val loaded = Ref.BooleanRef()
        val onLoaded = FragmentAction(1, box, fragment)
        val timeout = MapLoadTimeout(loaded, onLoaded)
        map.setOnMapLoadedCallback(MapLoadedCallback(loaded, fragment, timeout, onLoaded))
        fragment.mapLoadHandler.postDelayed(timeout, 10_000L)
        fragment.showDetails(null)
        fragment.updateButtons()
    }
}
