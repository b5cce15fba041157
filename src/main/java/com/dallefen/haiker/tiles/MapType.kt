package com.dallefen.haiker.tiles

import java.io.Serializable

/** A base map the online map can show: Google's own, or tiles from a URL template. */
sealed class MapType(val name: String, val isDark: Boolean, val copyrightText: String?) : Serializable

class GoogleMapType(name: String, val googleMapId: Int, isDark: Boolean = false) : MapType(name, isDark, null)

/** [url] holds {x}, {y} and {z}. */
class PredefinedOnlineMapType(name: String, val url: String, val maxZoomLevel: Int, isDark: Boolean, copyrightText: String?) :
    MapType(name, isDark, copyrightText)

class CustomOnlineMapType(name: String, val url: String, val maxZoomLevel: Int) : MapType(name, false, null)
