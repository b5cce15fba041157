package com.dallefen.haiker.db

import com.dallefen.haiker.tiles.MapType
import com.dallefen.haiker.tiles.googleMapTypes

/**
 * The map type the user chose last, kept by name: one of Google's or a custom overlay; Google's
 * normal map before any choice and once the chosen overlay is gone.
 */
var Preferences.selectedMap: MapType
    get() = (googleMapTypes + customOverlays.map { it.toMapType() }).firstOrNull { it.name == selectedMapName } ?: googleMapTypes.first()
    set(type) {
        selectedMapName = type.name
    }
