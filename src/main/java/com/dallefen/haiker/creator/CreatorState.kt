package com.dallefen.haiker.creator

import androidx.lifecycle.MutableLiveData
import app.map.MapEditorBase
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import java.util.ArrayDeque
import java.util.UUID

/** The track or area being drawn; [options] holds the marking mode the user chose. */
class CreatorState(val options: Preferences) {
    val draftTrack = MutableLiveData<DraftTrack?>()
    val trackData get() = draftTrack
    val draft get() = draftTrack
    val figure get() = draftTrack
    val points get() = draftTrack.value?.figures.orEmpty()
    val draftFigure get() = draftTrack
    val mode get() = currentMarkingMode()
    val logTag = "CreatorState"

    /** The points before each change, newest last, for undo. */
    val history = ArrayDeque<List<MapPoint>>()

    /** The point [id] moves to [point]. */
    fun updatePoint(point: MapPoint, id: String) {
        val draft = draftTrack.value ?: return
        val index = draft.figures.indexOfFirst { it.id == id }
        if (index < 0) return
        history.add(draft.figures.map { it.point })
        draft.figures[index] = draft.figures[index].copy(point = point)
        draftTrack.value = draft
    }

    /** The points [ids] leave the figure. */
    fun remove(ids: List<String>) {
        val draft = draftTrack.value ?: return
        history.add(draft.figures.map { it.point })
        draft.figures.removeAll { it.id in ids }
        draftTrack.value = draft
    }

    /** [points] become the figure's points again, each with a new marker on [map]. */
    fun loadPoints(id: String, points: List<MapPoint>, map: MapEditorBase, marker: Any?, select: Any?) {
        val draft = draftTrack.value ?: return
        points.forEach { point ->
            val pointId = UUID.randomUUID().toString()
            draft.figures.add(DraftFigure(pointId, map.createMarker(point, pointId), point))
        }
        draftTrack.value = draft
    }

    /** A new point at [point] (the crosshair) with its marker on [map]. */
    fun placeMarker(point: MapPoint, map: MapEditorBase, select: Boolean) {
        val id = UUID.randomUUID().toString()
        addPoint(id, point, map.createMarker(point, id), select)
    }

    /** Whether the free-draw stroke under way has started. */
    var started = false

    fun start() {
        started = true
    }

    /** The free-draw session: the draft being drawn. */
    val session get() = draftTrack

    /** Ends the free-draw stroke; its points went straight into the draft, so none are left to remove. */
    fun clearPoints(): Int {
        started = false
        return 0
    }

    fun currentMarkingMode() = draftTrack.value?.figureStyle ?: options.selectedMarkingMode

    /** Appends a point to the draft (the points before go into the history, for undo); observers get the draft again. */
    fun addPoint(id: String, point: MapPoint, marker: Any?, select: Boolean) {
        val draft = draftTrack.value ?: return
        history.add(draft.figures.map { it.point })
        draft.figures.add(DraftFigure(id, marker, point))
        draftTrack.value = draft
    }

    /** The saved figure [id] is edited: its points become the draft, which [map] draws. */
    fun startEditing(id: String, points: List<MapPoint>, map: MapEditorBase, figureType: FigureType, figureColor: Int) {
        val figures = points.mapIndexed { index, point -> DraftFigure("$id-$index", null, point) }
        val draft = DraftTrack(type = figureType, figureStyle = options.selectedMarkingMode, figures = figures.toMutableList(), id = id)
        draftTrack.value = draft
        map.addFigure(draft)
    }
}
