/*
 * Handles save-button taps for map figures, and kind chooses where the points come from. Kind 0
 * uses the draft figure being drawn. If it has too few points, an error is shown. If its id is
 * empty, it is new and the save dialog opens. Otherwise the existing figure's points are updated.
 * Any other kind uses the recorded track: it checks the track minimum, switches the map into the
 * saving state and then opens the same save dialog.
 */
package com.dallefen.haiker.view

import android.view.View
import app.di.LazyFactory
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.vm.MapStateOption

/**
 * type must be non-null whenever the save dialog opens, because both dialog paths assert it with
 * !!.
 */
class FigureSaveClickListener(
    val fragment: MapFragment,
    
    val type: FigureType?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(kind) {
            0 -> {
                val draftFigure = fragment.mapViewModel.figureCreator.draftFigure.value
                if (draftFigure != null) {
                    // The draft's id is empty for a figure that has not been saved yet. For a
                    // figure being edited it holds the existing id, which is then passed to
                    // updateFigurePoints.
                    val trackName = draftFigure.id
                    val figureType = draftFigure.type

                    when {
                        // The point count is checked first, so a new figure with too few points
                        // gets the error and not the save dialog. For example, if
                        // minRequiredPoints is 2 and the draft has 1 point, the message is
                        // formatted with the number 2.
                        draftFigure.points.size < figureType.minRequiredPoints -> {
                            fragment.showMessage(
                                fragment.getString(
                                    2131886342,
                                    figureType.minRequiredPoints
                                )
                            )
                        }

                        trackName.isEmpty() -> {
                            // Only the point field of each draft point is passed on to the save
                            // dialog.
                            fragment.showSaveTrackDialog(
                                draftFigure.points.map { draftPoint -> draftPoint.point },
                                type!!,
                                LazyFactory(18)
                            )
                        }

                        else -> {
                            fragment.mapViewModel.updateFigurePoints(
                                trackName,
                                draftFigure.points.map { draftPoint -> draftPoint.point }
                            )
                        }
                    }
                } else {
                    // A null draft means nothing is being drawn, so a message is shown instead of
                    // saving.
                    fragment.showMessage(fragment.getString(2131886818))
                }
            }

            else -> {
                val recordedTrack = fragment.mapViewModel.trackRecorder.recordedTrack.value
                if (recordedTrack != null) {
                    when {
                        // A recorded track is always checked against FigureType.Track's minimum,
                        // whatever type this listener was given.
                        recordedTrack.points.size < FigureType.Track.minRequiredPoints -> {
                            fragment.showMessage(
                                fragment.getString(
                                    2131886342,
                                    FigureType.Track.minRequiredPoints
                                )
                            )
                        }

                        else -> {
                            // The map state becomes Saving before the dialog opens.
                            // MapFragmentAction(2, fragment) is the callback handed to the dialog.
                            fragment.mapViewModel.mapStateOption.value = MapStateOption.second
                            fragment.showSaveTrackDialog(
                                recordedTrack.points,
                                type!!,
                                MapFragmentAction(2, fragment)
                            )
                        }
                    }
                } else {
                    // A missing recording gets the same too-few-points message as a recording that
                    // is too short.
                    fragment.showMessage(
                        fragment.getString(
                            2131886342,
                            FigureType.Track.minRequiredPoints
                        )
                    )
                }
            }
        }
    }
}
