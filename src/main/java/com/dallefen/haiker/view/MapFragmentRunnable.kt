package com.dallefen.haiker.view

/** Runs the map screen's action [kind] later (4: the free-draw stroke has ended). */
class MapFragmentRunnable(val fragment: MapFragment, val kind: Int) : Runnable {
    override fun run() {
        fragment.freeDrawActive = false
        fragment.mapViewModel.figureCreator.started = false
    }
}
