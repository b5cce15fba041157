/*
 * Holds a track together with its distance as formatted text.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

data class ListTrack(
	val track: Track,
	val distance: String
)
