package com.dallefen.haiker.db

import com.dallefen.haiker.tiles.GoogleMapType
import com.dallefen.haiker.tiles.MapType
import com.google.android.gms.maps.GoogleMap

/** The base map the figure previews are drawn on: Google's normal map. */
val Preferences.selectedMap: MapType
    get() = GoogleMapType("Normal", GoogleMap.MAP_TYPE_NORMAL)
