package com.dallefen.haiker.tiles

import java.io.Serializable

/** A tile overlay the user added: a name and a tile URL template. */
data class CustomMapOverlay(val id: String, val name: String, val url: String) : Serializable {
    /** The overlay as a map type the maps can show, with tiles up to [MAX_ZOOM_LEVEL]. */
    fun toMapType() = CustomOnlineMapType(name, url, MAX_ZOOM_LEVEL)

    companion object {
        /** The overlay gives no zoom range; this is the offline map's highest zoom (MapController). */
        const val MAX_ZOOM_LEVEL = 20
    }
}
