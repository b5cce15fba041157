/*
 * Combines the tracks into an unnamed, unsaved track and stores it in preview with an image URL
 * from imageFactory, passed through urlBuilder.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.model.Track

internal fun MergeTracksVM.postPreview(tracks: List<Track>, context: Context) {
    val track: Track
    val previewUrl: String

    setLoading(true)

    track = MergeTracksVM.combineTracks("", tracks)

    previewUrl = imageFactory.create(context, track, false).url

    preview.value = TrackPreview(track, urlBuilder.url(previewUrl))

    setLoading(false)
}
