/*
 * Import figure states, plus whether all of them are selected.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.vm.ListMapFigure as ImportFigureState

data class ImportFigures(val figures: List<ImportFigureState>, val selectAll: Boolean)
