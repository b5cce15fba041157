/*
 * Map dialog event carrying a list of MapFigure, compared by value.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapFigure

data class DuplicatesFound(val duplicates: List<MapFigure>) : MapDialogEvent()
