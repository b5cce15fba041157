package com.dallefen.haiker.view

import app.map.OnlineMapEditor
import com.dallefen.haiker.model.BoundBox
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * The online map is ready: an [OnlineMapEditor] on it becomes the fragment's editor, shows [box]
 * (the region the previous map showed) or the fragment's first camera, and goes to the view model,
 * as the offline path of [MapFragmentAction] does with its controller.
 */
class OnlineMapReadyCallback(val fragment: MapFragment, val box: Ref.ObjectRef<BoundBox?>) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) {
        Logger.log("MapFragment", "Online map ready")
        val editor = OnlineMapEditor(fragment.requireContext(), map, fragment.preferences, null)
        fragment.mapEditor = editor
        box.element?.let { editor.zoomToBounds(it) }
        fragment.initCamera(box.element == null)
        fragment.mapViewModel.attachController(editor)
        fragment.showDetails(null)
        fragment.updateButtons()
    }
}
