/*
 * Stores photos as JPEG files under app-specific external storage, each paired with a 300x300
 * center-cropped thumbnail of the same id, and returns Photo records holding both absolute paths.
 * Photos arrive from a Uri or an existing file, and Glide decodes them with blocking get calls.
 */
package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.dallefen.haiker.model.Photo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PhotoManager(private val context: Context) {
    /**
     * Created at construction so later writes can open files directly.
     */
    private val photoDir = File(context.getExternalFilesDir(null), "photos").apply { mkdirs() }
    private val thumbnailDir = File(context.getExternalFilesDir(null), "thumbnails").apply { mkdirs() }

    /**
     * Runs on Dispatchers.IO because Glide's get blocks; the uri is decoded twice, full size at
     * quality 85 and thumbnail at 80, and failures propagate to the caller.
     */
    suspend fun savePhoto(uri: Uri): Photo = withContext(Dispatchers.IO) {
        val photoId = UUID.randomUUID().toString()
        val photoFile = File(photoDir, "$photoId.jpg")
        val thumbFile = File(thumbnailDir, "$photoId.jpg")

        // Save full photo
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .submit()
            .get()
            .let { bitmap ->
                FileOutputStream(photoFile).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
                }
            }

        // Save thumbnail
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .override(300, 300)
            .centerCrop()
            .submit()
            .get()
            .let { bitmap ->
                FileOutputStream(thumbFile).use {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it)
                }
            }

        Photo(
            photoId,
            photoFile.absolutePath,
            thumbFile.absolutePath
        )
    }

    fun deletePhoto(photo: Photo) {
        // The results of delete are ignored, so a missing file is skipped silently.
        File(photo.path).delete()
        File(photo.thumbnailPath).delete()
    }

    fun getPhotoFile(photoId: String): File =
        File(photoDir, "$photoId.jpg")

    fun importPhotoFile(sourceFile: File): Photo? {
        return try {
            // The name without extension becomes the id, so abc.png is stored as abc.jpg with its
            // bytes unchanged, overwriting any file with that id.
            val photoId = sourceFile.nameWithoutExtension

            val photoFile = getPhotoFile(photoId)
            val thumbnailFile = File(thumbnailDir, "$photoId.jpg")

            FileInputStream(sourceFile).use { inputStream ->
                FileOutputStream(photoFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }

            // Generate thumbnail
            val sourceBitmap = Glide.with(context)
                .asBitmap()
                .load(photoFile)
                .override(300, 300)
                .centerCrop()
                .submit()
                .get()

            FileOutputStream(thumbnailFile).use { outputStream ->
                sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            }

            Photo(
                photoId,
                photoFile.absolutePath,
                thumbnailFile.absolutePath
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
