package com.dallefen.haiker.view

/** The map screen's answer handler [kind] 2: a choice made in the map selector goes to the screen's map-selector handler. */
class MapActionCallback(val fragment: MapFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? = MapFragmentObserver(23, fragment)(event)
}
