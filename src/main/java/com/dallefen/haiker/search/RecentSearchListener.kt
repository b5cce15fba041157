package com.dallefen.haiker.search

import com.dallefen.haiker.model.AppFigureType
import com.dallefen.haiker.model.MapPoint

/** Hears a picked recent search: a [PlaceSelection] (a place or coordinate) or a [FigureSelection]. */
fun interface RecentSearchListener {
    operator fun invoke(selection: Any)
}

/** A recent place or coordinate: where it lies, with its name and description. */
class PlaceSelection(val point: MapPoint, val name: String, val description: String)

/** A recent figure of the maps, by its id. */
class FigureSelection(val figureId: String, val figureType: AppFigureType)
