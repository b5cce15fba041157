package com.dallefen.haiker.creator

import androidx.lifecycle.MutableLiveData
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.db.Preferences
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
}
