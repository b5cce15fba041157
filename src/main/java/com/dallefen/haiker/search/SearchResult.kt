package com.dallefen.haiker.search

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MapPoint
import com.google.android.libraries.places.api.model.AutocompletePrediction

/** One row of the search results: a typed coordinate, a figure of the maps or a place. */
sealed class SearchResult

class CoordinateResult(val point: MapPoint) : SearchResult()

class FigureResult(val figure: MapFigure) : SearchResult()

class PredictionResult(val prediction: AutocompletePrediction) : SearchResult()
