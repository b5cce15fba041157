package com.dallefen.haiker.creator.models

import com.google.android.gms.maps.model.Marker

/** A track point tapped on the online map; its marker's tag holds the point id. */
class TrackPointMarker : MapMarker {
    var marker: Marker? = null

    override val id: String get() = marker?.tag as String
}
