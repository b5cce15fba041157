/*
 * Stops GPS recording by dropping the draft figure and its listener, closing the writer and
 * deleting the cached recording file, then returns the UI to overview and stops the location
 * service.
 */
package com.dallefen.haiker.vm

import android.content.Context
import com.dallefen.haiker.vm.MapFragmentStateOverview.INSTANCE as MapFragmentStateOverview
import com.dallefen.haiker.util.LocationUpdateService
import java.io.File
import logging.Logger

internal fun MapViewModel.stopGpsTrackRecording(context: Context) {
    with(creator) {
        // Remove listeners
        figureInfo.value?.trackDraftListener?.remove()
        figureInfo.value?.trackDraftListener = null
        figureInfo.value?.points?.clear()
        // Nulled last, because the ?. calls above need the figure still present.
        figureInfo.value = null

        // Delete local file
        options.apply {
            writer?.close()
            try {
                // this.context is the options' own context, not the parameter, and a missing file
                // only makes delete return false.
                File(this.context.cacheDir, "recording.txt").delete()
            } catch (e: Exception) {
                Logger.debug(e)
            }
        }
    }

    recordingState.value = MapStateOption.second
    uiEvents.value = MapFragmentStateOverview
    resetMapState(context, false, false)

    context.startService(LocationUpdateService.stopIntent(context))
}
