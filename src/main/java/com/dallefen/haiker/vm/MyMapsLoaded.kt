/*
 * Menu event carrying a list of map names. Its text form reads ShowMapSelection.
 */
package com.dallefen.haiker.vm

data class MyMapsLoaded(val maps: List<String>) : FigureMenuItemLambda() {

	override fun toString(): String = "ShowMapSelection(maps=$maps)"
}
