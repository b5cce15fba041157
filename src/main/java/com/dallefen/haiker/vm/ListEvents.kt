package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track

/** A figure ([duplicateFigure]) that repeats [figure]. */
data class DuplicatedFigure(val figure: MapFigure, val duplicateFigure: MapFigure)

/** The duplicates found in a map. */
data class Duplicates(val duplicates: List<MapFigure>) : ViewEvent()

/** The maps to copy or move figures to, sent as CopyMapsAction. */
fun ShowMaps(maps: List<MyMap>) = CopyMapsAction(ArrayList(maps))

/** Track-point events under the names the editor sends them by. */
object UiEvents {
    /** The editor is done: the track was saved or could not be loaded. */
    val Done: TrackPointsSaved = TrackPointsSaved.INSTANCE
}

data class TextMessage(val message: String) : TrackPointsEvent()

/** The merged track and the address of its preview image. */
data class TrackPreview(val track: Track, val url: String)
