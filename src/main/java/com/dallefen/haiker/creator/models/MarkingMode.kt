package com.dallefen.haiker.creator.models

/**
 * How points are marked while a track or area is drawn: one tap a point on the crosshair, a free
 * hand line, or a point where the map is tapped.
 */
enum class MarkingMode {
    PRECISE,
    FREE_DRAW,
    FREE_TAP
}
