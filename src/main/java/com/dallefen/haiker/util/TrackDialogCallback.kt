package com.dallefen.haiker.util

import com.dallefen.haiker.model.Photo

/** Takes the photo that the photo source picker stored for a [TrackDialog] (kind 1: add it to the dialog's list). */
class TrackDialogCallback(private val dialog: TrackDialog, private val kind: Int) : (Photo) -> Unit {
    override fun invoke(photo: Photo) = dialog.addPhoto(photo)
}
