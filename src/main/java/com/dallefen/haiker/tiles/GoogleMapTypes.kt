package com.dallefen.haiker.tiles

import com.google.android.gms.maps.GoogleMap

/** Google's own map types, the first rows of the map-type sheet's online list. */
val googleMapTypes: List<GoogleMapType> = listOf(
    GoogleMapType("Normal", GoogleMap.MAP_TYPE_NORMAL),
    GoogleMapType("Satellite", GoogleMap.MAP_TYPE_SATELLITE, true),
    GoogleMapType("Terrain", GoogleMap.MAP_TYPE_TERRAIN),
    GoogleMapType("Hybrid", GoogleMap.MAP_TYPE_HYBRID, true),
)
