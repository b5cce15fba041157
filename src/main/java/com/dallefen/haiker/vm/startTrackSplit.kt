/*
 * Sets the UI event to the split state; setValue needs the main thread.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.vm.MapFragmentStateSplit.INSTANCE as MapFragmentStateSplit

internal fun MapViewModel.startTrackSplit() {
    uiEvents.value = MapFragmentStateSplit
}
