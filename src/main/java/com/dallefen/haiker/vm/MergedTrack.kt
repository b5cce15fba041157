/*
 * Pairs a track with its distance, already formatted as text.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.model.Track

data class MergedTrack(
	val track: Track,
	val distance: String
)
