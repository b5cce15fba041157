package com.dallefen.haiker.view

import android.view.MenuItem

/** Once the location permission is granted, the menu [item] is carried out (2: the GPS follow toggle). */
class MenuItemAction(val kind: Int, val fragment: MapFragment, val item: MenuItem) : () -> Unit {
    override fun invoke() {
        fragment.mapViewModel.setFollowGps(fragment.requireContext(), !item.isChecked, false)
    }
}
