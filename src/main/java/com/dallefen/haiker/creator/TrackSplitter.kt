package com.dallefen.haiker.creator

import androidx.lifecycle.MutableLiveData
import app.map.MapEditorBase
import com.dallefen.haiker.creator.models.DraftFigure
import com.dallefen.haiker.creator.models.SplitFigure
import com.dallefen.haiker.creator.models.SplitTrackInfo
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.Track

/**
 * Splits [track] at one of its points: the point ends the first part and starts the second.
 * Point ids are the points' indexes.
 */
class TrackSplitter {
    var track: Track? = null
    val splitInfo = MutableLiveData<SplitTrackInfo?>()
    val mode get() = splitInfo
    val splitFigure = MutableLiveData<SplitFigure?>()
    private var figures = listOf<DraftFigure>()

    /** [map] is the map editor, which draws the parts from [splitFigure]. */
    fun initSplit(track: Track, map: MapEditorBase?) {
        this.track = track
        figures = track.points.mapIndexed { index, point -> DraftFigure(index.toString(), null, point) }
        splitInfo.postValue(SplitTrackInfo(track.name, ""))
        splitFigure.postValue(SplitFigure(track.points))
    }

    /** The two parts, or null when the point is unknown or a part would have fewer than two points. */
    fun split(pointId: String): Pair<List<DraftFigure>, List<DraftFigure>>? {
        val index = figures.indexOfFirst { it.id == pointId }
        if (index < FigureType.Track.minRequiredPoints - 1 || figures.size - index < FigureType.Track.minRequiredPoints) return null
        val parts = figures.subList(0, index + 1) to figures.subList(index, figures.size)
        splitInfo.postValue(SplitTrackInfo(track?.name.orEmpty(), pointId))
        splitFigure.postValue(SplitFigure(parts.first.map { it.point }))
        return parts
    }
}
