/*
 * Map state carrying a chosen figure type. Its text form reads CreateTrack.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.FigureType

data class FigureTypeSelected(val type: FigureType) : MapFragmentState() {

	override fun toString(): String = "CreateTrack(type=$type)"
}
