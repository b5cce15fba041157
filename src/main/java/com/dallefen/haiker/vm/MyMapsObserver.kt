/*
 * Passes a LiveData value to one of three view models, picked by kind, and casts both the view
 * model and the value to the types that kind expects.
 */
package com.dallefen.haiker.vm

import androidx.lifecycle.ViewModel
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.ReadingState

class MyMapsObserver(private val viewModel: ViewModel, private val kind: Int) : Function1<Any?, Unit> {

	override fun invoke(p1: Any?) {
		when (kind) {
			0 -> {
				(viewModel as MyMapsVM).calculateSummaries(p1 as List<MapWithCounts>)
			}
			1 -> {
				(viewModel as MapFigureImportViewModel).readingState.postValue(p1 as ReadingState)
			}
			else -> {
				// Any kind other than 0 or 1 expects a MapFiguresVM and a list of MapFigure.
				viewModel as MapFiguresVM

				val figures = p1 as List<MapFigure>
				viewModel.figures.value = figures.map { viewModel.figureMapper.map(it) }
			}
		}
	}
}
