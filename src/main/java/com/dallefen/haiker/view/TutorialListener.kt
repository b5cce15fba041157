package com.dallefen.haiker.view

import android.content.DialogInterface

/** The intro dialog of the map screen is closed: it is not shown again. */
class TutorialListener(val fragment: MapFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.preferences.showcaseIntroCompleted = true
    }
}
