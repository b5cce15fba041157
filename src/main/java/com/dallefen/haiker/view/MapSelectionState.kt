package com.dallefen.haiker.view

/** The map-type sheet's state: the selected [tab], 0 online maps, 1 offline maps. */
class MapSelectionState(@JvmField val tab: Int)

/** Follows the map-type sheet's state. */
interface MapSelectionStateListener {
    fun onUiStateChanged(state: MapSelectionState)
}
