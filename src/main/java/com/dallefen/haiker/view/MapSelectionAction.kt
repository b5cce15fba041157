package com.dallefen.haiker.view

import com.dallefen.haiker.tiles.GoogleMapType
import com.google.android.gms.maps.GoogleMap

/**
 * The map-type sheet's choice of the online or the offline map, as the MapTypeSelected event that
 * MapFragmentObserver 23 takes. Its type, Google's normal map (the app's base map, as
 * Preferences.selectedMap), is applied only when that kind of map is already shown.
 */
object MapSelectionAction {
    val Online = MapTypeSelected(true, GoogleMapType("Normal", GoogleMap.MAP_TYPE_NORMAL))
    val Offline = MapTypeSelected(false, GoogleMapType("Normal", GoogleMap.MAP_TYPE_NORMAL))
}
