package com.dallefen.haiker.model

/** Which kind of figure a search result points at. */
enum class AppFigureType {
    TRACK,
    AREA,
    WAYPOINT,
}
