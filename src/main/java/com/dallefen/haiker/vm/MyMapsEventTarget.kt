/*
 * Event carrying the duplicate figures found. Its text form reads DuplicatesFound.
 */
package com.dallefen.haiker.vm

data class MyMapsEventTarget(
	val duplicates: List<DuplicatedFigure>
) : MyMapsEvent() {

	override fun toString(): String = "DuplicatesFound(duplicates=$duplicates)"
}
