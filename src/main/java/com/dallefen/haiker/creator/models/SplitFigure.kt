package com.dallefen.haiker.creator.models

import com.dallefen.haiker.model.MapPoint

/** One part of a track being split, drawn on the map. */
data class SplitFigure(val points: List<MapPoint>)
