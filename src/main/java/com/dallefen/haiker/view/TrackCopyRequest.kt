package com.dallefen.haiker.view

import base.BaseActivity

/** After a track's points were edited: the map's figures load again, the track [id] is selected and the progress dialog closes. */
class TrackCopyRequest(val fragment: MapFragment, val id: String?) : Runnable {
    override fun run() {
        fragment.mapViewModel.refresh()
        id?.let { fragment.mapController?.selectTrackById(it, false) }
        (fragment.activity as? BaseActivity)?.progressDialog?.dismissAllowingStateLoss()
    }
}
