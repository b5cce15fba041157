package com.dallefen.haiker.creator.models

/** Told when the showcase intro is cancelled or finished. */
interface TrackDraftListener {
    fun logShowcaseCancelled()
    fun logShowcaseDone()
}
