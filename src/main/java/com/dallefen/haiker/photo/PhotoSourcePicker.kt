package com.dallefen.haiker.photo

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Photo
import com.dallefen.haiker.util.PhotoManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

/**
 * Lets the user take a photo or choose one from the gallery, stores it through [photoManager] and
 * hands the stored photo to the callback given to [pick]. Build it while the fragment is being created.
 */
class PhotoSourcePicker(private val fragment: Fragment, private val photoManager: PhotoManager) {
    private var onPhoto: ((Photo) -> Unit)? = null

    private val gallery = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { save(it) }
    }

    private val camera = fragment.registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap ?: return@registerForActivityResult
        val file = File(fragment.requireContext().cacheDir, "camera.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        save(Uri.fromFile(file))
    }

    /** Asks for the source, then delivers the stored photo to [onPhoto]. */
    fun pick(onPhoto: (Photo) -> Unit) {
        this.onPhoto = onPhoto
        MaterialAlertDialogBuilder(fragment.requireContext())
            .setTitle(R.string.add_photo)
            .setItems(R.array.photo_sources) { _, which ->
                if (which == 0) camera.launch(null) else gallery.launch("image/*")
            }
            .show()
    }

    private fun save(uri: Uri) {
        fragment.lifecycleScope.launch {
            val photo = photoManager.savePhoto(uri)
            onPhoto?.invoke(photo)
        }
    }
}
