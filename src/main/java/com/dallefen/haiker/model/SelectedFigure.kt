package com.dallefen.haiker.model

/** A figure drawn selected on the map, until [unselect] draws it plain again. */
interface SelectedFigure {
    fun unselect()
}
