package com.dallefen.haiker.view

import extensions.visibleIf

/**
 * The map screen's answer handler [kind] 2 (its selectionListener, the editor's onSelectionChanged):
 * with a range of points of the edited figure picked, their tools (delete them, duplicate them) show.
 */
class MapActionCallback(val fragment: MapFragment, val kind: Int) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        val range = (event as List<*>).size > 1
        fragment.binding.deleteAll.visibleIf(range)
        fragment.binding.clonePoints.visibleIf(range)
        return Unit
    }
}
