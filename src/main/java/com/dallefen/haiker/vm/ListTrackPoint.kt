/*
 * One track point: its index, formatted coordinates and elevation, an optional timestamp, and the
 * source MapPoint.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.MapPoint

data class ListTrackPoint(
	@JvmField
	val index: Int,
	val coordinates: String,
	val elevation: String,
	val timestamp: String?,
	val mapPoint: MapPoint)
