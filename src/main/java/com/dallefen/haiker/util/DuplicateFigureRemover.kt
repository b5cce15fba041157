package com.dallefen.haiker.util

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import repository.FiguresRepository

typealias FigureRemover = DuplicateFigureRemover

/**
 * Finds figures of a map that repeat an earlier one: same kind, type, name and points. The
 * first of each set stays; the others are the duplicates.
 */
class DuplicateFigureRemover(val figuresRepository: FiguresRepository) {

    /** The duplicates in the map [mapId], or null when they could not be read. */
    fun find(mapId: Int?): List<MapFigure>? = try {
        figuresRepository.getFigures(mapId!!)
            .sortedBy { it.createdAt }
            .groupBy { listOf(it is Track, it.type, it.name, it.points.map { p -> p.latitude to p.longitude }) }
            .values.flatMap { it.drop(1) }
    } catch (e: Exception) {
        logging.Logger.d(e)
        null
    }

    fun findDuplicates(mapId: Int?) = find(mapId)
}
