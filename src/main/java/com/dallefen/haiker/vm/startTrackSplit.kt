package com.dallefen.haiker.vm

internal fun MapVM.startTrackSplit() {
    // Assigns value directly, so callers must be on the main thread.
    uiEvents.value = MapFragmentStateSplit
}
