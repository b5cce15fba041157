package com.dallefen.haiker.view

import com.dallefen.haiker.tiles.GoogleMapType
import com.google.android.gms.maps.GoogleMap

/**
 * The map-type sheet's choice of the offline map, as the MapTypeSelected event that
 * MapFragmentObserver 23 takes. Its type, Google's normal map, is not drawn on the offline map.
 */
object MapSelectionAction {
    val Offline = MapTypeSelected(false, GoogleMapType("Normal", GoogleMap.MAP_TYPE_NORMAL))
}
