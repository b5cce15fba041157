/*
 * Import event carrying the maps to choose the target from. Its text form reads ShowMapSelection.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MyMap

data class MyMapsLoaded(val maps: List<MyMap>) : MapImportEvent() {

	override fun toString(): String = "ShowMapSelection(maps=$maps)"
}
