/*
 * Posts the chosen figure type as a UI event and starts a new draft track styled with the selected
 * marking mode.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.creator.models.DraftTrack
import com.dallefen.haiker.model.FigureType

internal fun MapViewModel.startFigureCreation(type: FigureType) {
    uiEvents.postValue(FigureTypeSelected(type))
    creatorState.draftTrack.value = DraftTrack(type = type, figureStyle = creatorState.options.selectedMarkingMode)
}
