package com.dallefen.haiker

import android.app.Activity
import logging.Logger
import showcase.ShowcaseSequence
import showcase.ShowcaseTarget

/** Follows a map screen tour ([kind] 1 the drawing tour, 0 the marking-mode tour) step by step. */
class ShowcaseCallback(val activity: Activity, val kind: Int) : ShowcaseSequence.Listener {
    override fun onDismiss(target: ShowcaseTarget, position: Int) {
        Logger.log("Showcase", "tour $kind: step $position (${target.title}) done")
    }
}
