package com.dallefen.haiker.view

import android.view.View
import com.dallefen.haiker.model.WayPoint
import com.github.zawadz88.materialpopupmenu.popupMenu

/** The waypoint panel's menu button: the waypoint's actions as a popup menu at the button. */
class WaypointMenuListener(val kind: Int, val fragment: MapFragment, val point: WayPoint) : View.OnClickListener {
    override fun onClick(view: View) {
        popupMenu { section(WayPointMenuAction(fragment, point, 0)) }.show(fragment.requireContext(), view)
    }
}
