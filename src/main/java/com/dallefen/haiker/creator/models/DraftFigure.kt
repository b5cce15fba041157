package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

/** One point of a figure being drawn or split, with the map marker that shows it. */
data class DraftFigure(val id: String, val marker: Any?, val point: MapPoint) {
    val position get() = point

    /** The point's marker on the online map (free-draw markers stay hidden until the stroke ends). */
    val overlay get() = marker as? com.google.android.gms.maps.model.Marker
}
