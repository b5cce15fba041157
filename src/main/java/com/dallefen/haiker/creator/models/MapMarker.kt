package com.dallefen.haiker.creator.models

/** A point marker the map editor drew; [id] is the id of the figure point it shows. */
interface MapMarker {
    val id: String
}
