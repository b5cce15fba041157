package com.dallefen.haiker.view

/** Tells the map-type sheet's owner that a list changed: [list] 0 the custom overlays, 1 the offline maps. */
data class MapListEvent(val list: Int)
