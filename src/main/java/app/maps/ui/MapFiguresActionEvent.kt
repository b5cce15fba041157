package app.maps.ui

import com.dallefen.haiker.model.MapFigure

/** What a figure list's rows tell their screen. */
sealed class MapFiguresActionEvent

/** The picked figures are now [figures]. */
class SelectionChangedEvent(val figures: List<MapFigure>) : MapFiguresActionEvent()

/** The user tapped [figure]: show it on the map. */
class ShowMapFigureEvent(val figure: MapFigure) : MapFiguresActionEvent()

/** A long press picked [figure]: the list goes into selection mode. */
class ReloadMapFiguresEvent(val figure: MapFigure) : MapFiguresActionEvent()

/** The visibility of [figure] was switched: store it. */
class ViewFigureEvent(val figure: MapFigure) : MapFiguresActionEvent()
