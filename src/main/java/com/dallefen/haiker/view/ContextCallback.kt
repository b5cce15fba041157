/*
 * Implements one callback type that serves several screens, choosing its behaviour from the action
 * code given at construction. The source and argument fields hold whatever objects that branch
 * needs and are cast on each call, while the invoked value carries the result being delivered,
 * such as a chosen uri, a loading flag, a confirmation or loaded data. Codes 0 to 7 each have
 * their own branch, and any other code is treated as the point selection update. The casts assume
 * each code is paired with matching objects, so a mismatched pairing fails with a
 * ClassCastException when invoked.
 */
package com.dallefen.haiker.view

import adapter.CustomOverlayItem
import ui.TrackAdapter
import adapter.OfflineListItem
import adapter.OfflineMapItem
import adapter.OverlayListItem
import app.map.MapLayerManager
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.MergeTrackState
import com.google.android.gms.maps.GoogleMap
import app.di.TrackOverlays.createTrackPoint
import logging.logError
import mapview.TrackMapController
import com.dallefen.haiker.vm.exportToFile
import com.google.android.gms.maps.model.Marker
import androidx.core.view.isVisible
import java.io.File
import kotlin.jvm.internal.Ref

    class ContextCallback(val action: Int, val source: Any?, val argument: Any?) : (Any?) -> Unit{

        /**
         * Builds the case 1 loading callback, storing the fragment as source and the shared flag
         * as argument.
         */
        constructor(flag: Ref.BooleanRef, fragment: MapFiguresFragment) : this(1, fragment, flag)

        override fun invoke(value: Any?){
            when(action){
                0 -> { // MapFiguresFragment: export to the chosen uri
                    val fragment = source as MapFiguresFragment
                    val data = argument as ExportData
                    val uri = value as String

                    fragment.viewModel.exportToFile(uri, data)
                }

                1 -> { // MapFiguresFragment: loading state
                    val flag = argument as Ref.BooleanRef
                    val fragment = source as MapFiguresFragment
                    val loading = value as Boolean

                    // The shared flag is updated first so other holders of the same Ref see the
                    // new loading state, then the whole list is redrawn.
                    flag.element = loading
                    fragment.binding.progress.isVisible = loading
                    fragment.adapter.notifyDataSetChanged()
                }

                2 -> { // MapFiguresImportActivity: loading state
                    // Unlike case 1, the flag arrives as source and the activity as argument.
                    val flag = source as Ref.BooleanRef
                    val activity = argument as MapFiguresImportActivity
                    val loading = value as Boolean

                    flag.element = loading
                    activity.binding.progress.isVisible = loading
                    activity.adapter.notifyDataSetChanged()
                }

                3 -> { // MapFragment: export to the chosen uri
                    val fragment = source as MapFragment
                    val data = argument as ExportData
                    val uri = value as String

                    fragment.mapViewModel.exportToFile(uri, data)
                }

                4 -> { // MapSelectionBottomSheet: remove a custom overlay
                    val sheet = source as MapSelectionBottomSheet
                    val item = argument as OverlayListItem

                    // Removal happens only on a true confirmation and assumes the item is a
                    // CustomOverlayItem, while MapListEvent(0) is sent in both cases.
                    if (value as Boolean) {
                        sheet.preferences.removeCustomOverlay((item as CustomOverlayItem).overlay.id)
                    }

                    sheet.onEvent?.invoke(MapListEvent(0))
                }

                5 -> { // MapSelectionBottomSheet: delete an offline map file
                    val sheet = source as MapSelectionBottomSheet
                    val item = argument as OfflineListItem

                    if (value as Boolean) {
                        val activity = sheet.requireActivity()
                        val mapType = (item as OfflineMapItem).mapType

                        try {
                            val path = mapType.path

                            // A failed delete returns false and leaves preferences untouched; any
                            // exception thrown here is logged and swallowed instead of reaching
                            // the sheet.
                            if (File(path).delete()) {
                                val preferences = Preferences(activity)

                                // forget the deleted map if it was the selected one
                                if (preferences.offlineMapPath == path) {
                                    preferences.offlineMapPath = ""
                                }
                            }
                        } catch (e: Exception) {
                            logError(e)
                        }
                    }

                    // The sheet closes and MapListEvent(1) is sent whether or not the user
                    // confirmed or the delete worked.
                    sheet.dismiss()
                    sheet.onEvent?.invoke(MapListEvent(1))
                }

                6 -> { // MergeTracksActivity: merged track preview
                    val map = source as TrackMapController
                    val activity = argument as MergeTracksActivity
                    val state = value as MergeTrackState

                    map.clear()
                    // Earlier drawings are cleared before the camera fits the merged points, which
                    // are wrapped as a single list of point lists.
                    map.zoomToBounds(listOf(state.points), true)
                    activity.binding.stats.text = state.stats
                }

                7 -> { // MergeTracksActivity: track list
                    val adapter = source as TrackAdapter
                    val activity = argument as MergeTracksActivity
                    val tracks = value as List<Track>

                    val viewModel = activity.viewModel
                    val items = tracks.map { viewModel.trackConverter.convert(it) }.toMutableList()

                    // The adapter's list is refilled in place and the selection cleared, so the
                    // preview is requested with whatever getSelectedTracks returns after that
                    // clear.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                    adapter.selected.clear()

                    activity.viewModel.loadPreview(activity, adapter.getSelectedTracks())
                }

                else -> { // TrackPointsActivity: selected points
                    val controller = source as MapLayerManager
                    val activity = argument as TrackPointsActivity
                    val points = value as List<MapPoint>

                    // Previous markers are removed from the map and from the controller's list
                    // before new ones are drawn, so markers don't pile up across selections.
                    val markers = controller.markers as ArrayList<Marker>
                    for (marker in markers) {
                        marker.remove()
                    }
                    markers.clear()

                    val created = ArrayList<Marker>()
                    for (point in points) {
                        val factory = controller.mGoogleMap as GoogleMap
                        // addMarker may return null; such points are skipped, so the marker list
                        // can be shorter than the point list.
                        val marker = factory.addMarker(createTrackPoint(point.geoPoint))

                        if (marker != null) {
                            created.add(marker)
                        }
                    }
                    markers.addAll(created)

                    if (activity.preferences.zoomPointOnSelect) {
                        // Only the first selected point is zoomed to, and an empty selection skips
                        // zooming.
                        val point = points.firstOrNull()

                        if (point != null) {
                            MapLayerManager.zoomToPoints(controller, listOf(point.geoPoint), true)
                        }
                    }
                }
            }
        }
    }
