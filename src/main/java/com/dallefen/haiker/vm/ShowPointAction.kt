package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapPoint

/** Asks the map screen to centre on [point] (a found place or coordinate). */
class ShowPointAction(val point: MapPoint)
