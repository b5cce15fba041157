/*
 * Shows a figure's photos in a dialog one at a time, loading each file with Glide into a single
 * ImageView; newInstance fills the fields before onCreateDialog draws the photo at index.
 */
package com.dallefen.haiker.photo

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.dallefen.haiker.model.Photo
import java.io.File

/**
 * A figure's photos, one at a time from [index], titled with the figure's name; the next button
 * steps through them. [onPhotoAction] is the owner's handler for the shown photo's actions.
 */
class PhotoViewerFragment : DialogFragment() {
    var photos: List<Photo> = emptyList()
    var index = 0
    var title = ""
    var onPhotoAction: ((Any) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val image = ImageView(requireContext()).apply { adjustViewBounds = true }
        show(image)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setView(image)
            .setPositiveButton(android.R.string.ok, null)
            .setNeutralButton(">", null)
            .create()
        // The neutral button exists only once the dialog is shown. A click listener set on it here
        // replaces the builder's handling, so the dialog stays open on each tap.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                // Wraps to the first photo: with 3 photos, index 2 becomes 0. With no photos the
                // index stays as it is.
                if (photos.isNotEmpty()) index = (index + 1) % photos.size
                show(image)
            }
        }
        return dialog
    }

    private fun show(image: ImageView) {
        // An index outside the list shows nothing instead of failing.
        photos.getOrNull(index)?.let { Glide.with(image).load(File(it.path)).into(image) }
    }

    companion object {
        fun newInstance(photos: List<Photo>, index: Int, title: String, onPhotoAction: (Any) -> Unit) =
            PhotoViewerFragment().also {
                it.photos = photos
                it.index = index
                it.title = title
                it.onPhotoAction = onPhotoAction
            }
    }
}
