/*
 * Import figure states, plus whether all of them are selected.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.vm.ListMapFigure

data class ImportFigures(val figures: List<ListMapFigure>, val selectAll: Boolean)
