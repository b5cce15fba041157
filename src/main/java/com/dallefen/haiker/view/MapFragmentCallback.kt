/*
 * Acts as a two-argument callback for one waypoint on the map screen, and kind picks what it does.
 * Kind 0 opens the waypoint's photos in a photo viewer at the tapped index. Any other kind adds
 * the waypoint to a chosen map, or removes it, through the map view model.
 */
package com.dallefen.haiker.view

import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.photo.PhotoViewerFragment

class MapFragmentCallback(
    val fragment: MapFragment,
    val point: WayPoint,
    val kind: Int
) : (Any, Any) -> Any {
    /**
     * Always returns Unit so it fits the generic (Any, Any) -> Any shape. Each branch casts its
     * arguments, and the cast throws ClassCastException when kind and the argument types do not
     * match.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        when (kind) {
            0 -> {
                p1 as Photo
                // The photo is only cast. The viewer is positioned by this index into
                // point.photos.
                val index = p2 as Int

                val photoViewer = PhotoViewerFragment.newInstance(
                    point.photos,
                    index,
                    point.figureName,
                    WayPointMenuAction(point, fragment, 15)
                )
                photoViewer.show(fragment.childFragmentManager, "PhotoViewer")
            }

            else -> {
                val map = p1 as MyMap
                val isChecked = p2 as Boolean

                fragment.mapViewModel.setWayPointInMap(point, map.id, isChecked)
            }
        }
        return Unit
    }
}
