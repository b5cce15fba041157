package tasks

import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * Posted on the map screen's load handler when the online map starts loading. If the map has not
 * reported itself loaded by the time this runs, the steps that wait for the load ([onLoaded]) run
 * anyway, so the screen does not stay without camera and figures.
 */
class MapLoadTimeout(
    @JvmField val loadedFlag: Ref.BooleanRef,
    @JvmField val onLoaded: () -> Unit
) : Runnable {
    override fun run() {
        if (!loadedFlag.element) {
            Logger.log("MapFragment", "Map load timed out")
            loadedFlag.element = true
            onLoaded()
        }
    }
}
