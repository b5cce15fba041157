/*
 * Import figure states, plus whether all of them are selected.
 */
package com.dallefen.haiker.vm

data class ImportFigures(val figures: List<ImportFigureState>, val selectAll: Boolean)
