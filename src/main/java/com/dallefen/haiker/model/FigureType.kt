package com.dallefen.haiker.model

/** The kinds of Track: a line needs two points, an area three. */
enum class FigureType(val minRequiredPoints: Int) {
    Track(2),
    Area(3),
}
