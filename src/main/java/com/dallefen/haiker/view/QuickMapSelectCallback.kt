/*
 * Runs when a map is picked. If the picked map differs from mapId, it clears the figure details
 * and the map selection, then selects the new map. Picking the same map does nothing.
 */
package com.dallefen.haiker.view

class QuickMapSelectCallback(
    val mapId: Int,
    val fragment: MapFragment
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        p1 as MapSelected

        val map = p1.map
        if (map.id != mapId) {
            fragment.hideFigureDetails()
            fragment.mapController?.clearSelection()
            fragment.mapViewModel.selectMap(map.id)
        }
        return Unit
    }
}
