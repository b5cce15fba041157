/*
 * When the map reports it has loaded, sets the shared flag to true, removes the pending
 * MapLoadTimeout from the fragment's handler so it no longer fires, then runs onLoaded.
 */
package com.dallefen.haiker.view

import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback
import kotlin.jvm.internal.Ref
import logging.Logger
import tasks.MapLoadTimeout

class MapLoadedCallback(
    @JvmField val loadedFlag: Ref.BooleanRef,
    @JvmField val fragment: MapFragment,
    @JvmField val callback: MapLoadTimeout,
    @JvmField val onLoaded: FragmentAction
) : OnMapLoadedCallback {
    override fun onMapLoaded() {
        Logger.log("MapFragment", "OnMapLoaded Callback activated")
        loadedFlag.element = true
        fragment.mapLoadHandler.removeCallbacks(callback)
        onLoaded()
    }
}
