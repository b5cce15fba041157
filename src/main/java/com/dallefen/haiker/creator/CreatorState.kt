package com.dallefen.haiker.creator

import androidx.lifecycle.MutableLiveData
import app.map.MapEditorBase
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint

/** The track or area being drawn; [options] holds the marking mode the user chose. */
class CreatorState(val options: Preferences) {
    val draftTrack = MutableLiveData<DraftTrack?>()
    val trackData get() = draftTrack

    /** Appends a point to the draft; observers get the draft again. */
    fun addPoint(id: String, point: MapPoint, marker: Any?, select: Boolean) {
        val draft = draftTrack.value ?: return
        draft.figures.add(DraftFigure(id, marker, point))
        draftTrack.value = draft
    }

    /** The saved figure [id] is edited: its points become the draft, which [map] draws. */
    fun startEditing(id: String, points: List<MapPoint>, map: MapEditorBase, figureType: FigureType, figureColor: Int) {
        val figures = points.mapIndexed { index, point -> DraftFigure("$id-$index", null, point) }
        val draft = DraftTrack(type = figureType, figureStyle = options.selectedMarkingMode, figures = figures.toMutableList())
        draftTrack.value = draft
        map.addFigure(draft)
    }
}
