package com.dallefen.haiker.view

import android.view.View

/** A long press on the my-location button follows the GPS position and moves the map along. */
class MapActionClickListenerLong(val fragment: MapFragment) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        fragment.mapViewModel.setFollowGps(fragment.requireContext(), true, true)
        return true
    }
}
