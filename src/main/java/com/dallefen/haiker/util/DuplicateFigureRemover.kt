package com.dallefen.haiker.util

import android.content.Context
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.vm.DuplicatedFigure
import repository.FiguresRepository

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

    /** The figures of [other] that repeat one of [map]; within one map, those [find] gives. */
    fun getDuplicates(context: Context, map: MyMap, other: MyMap): List<DuplicatedFigure> {
        val originals = figuresRepository.getFigures(map.id).sortedBy { it.createdAt }
        val repeats = if (other.id == map.id) find(map.id).orEmpty() else figuresRepository.getFigures(other.id)
        return repeats.mapNotNull { repeat ->
            originals.firstOrNull { it !== repeat && it.id != repeat.id && key(it) == key(repeat) }?.let { DuplicatedFigure(it, repeat) }
        }
    }

    fun deleteDuplicates(ids: List<String>, context: Context) {
        val figures = figuresRepository.dao.getAllGroups().flatMap { figuresRepository.getFigures(it.id) }
        figuresRepository.removeFigures(figures.filter { it.id in ids })
    }

    private fun key(figure: MapFigure) = listOf(figure is Track, figure.type, figure.name, figure.points.map { p -> p.latitude to p.longitude })
}
