package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.ListSortType

/** One row of a figure list: the figure and whether the user picked it. */
data class ListMapFigure(val mapFigure: MapFigure, var isSelected: Boolean = false)

/** These rows in the order [sort] asks for. */
fun List<ListMapFigure>.sorted(sort: ListSortType): List<ListMapFigure> = when (sort) {
    ListSortType.SORT_NEW_FIRST -> sortedByDescending { it.mapFigure.createdAt }
    ListSortType.SORT_OLD_FIRST -> sortedBy { it.mapFigure.createdAt }
    ListSortType.SORT_AZ -> sortedBy { it.mapFigure.figureName.lowercase() }
    ListSortType.SORT_ZA -> sortedByDescending { it.mapFigure.figureName.lowercase() }
}

/** Asks the activity to show [figure] on its map. */
data class MapFigureAction(val figure: MapFigure)
