/*
 * Unpacks a TRCK zip in one pass. figures.json is parsed with TrckFormat.gson, each file under
 * photos/ is copied to the cache import folder, imported through PhotoManager and then deleted,
 * and all other entries are ignored. Figures are then rebuilt with new random ids, tracks before
 * waypoints.
 */
package com.dallefen.haiker.import_.reader

import android.content.Context
import com.dallefen.haiker.export.exporter.TrckFormat
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.PhotoManager
import java.io.File
import java.io.InputStream
import java.util.UUID
import java.util.zip.ZipInputStream

/** Reads a TRCK file (see TrckFormat): the figures as they were, with new ids and their photos imported. */
object TrckReader {

    fun read(context: Context, photoManager: PhotoManager, input: InputStream): List<MapFigure> {
        var content: TrckFormat.Content? = null
        val folder = File(context.cacheDir, "import").apply { mkdirs() }
        // Imported photos, keyed by their id; a figure keeps only those photos whose stored id is
        // found here, and the others are dropped.
        val photos = mutableMapOf<String, com.dallefen.haiker.model.Photo>()
        ZipInputStream(input).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                when {
                    entry.name == TrckFormat.FIGURES_ENTRY ->
                        content = TrckFormat.gson.fromJson(zip.reader(Charsets.UTF_8).readText(), TrckFormat.Content::class.java)
                    entry.name.startsWith(TrckFormat.PHOTOS_FOLDER) && !entry.isDirectory -> {
                        val file = File(folder, File(entry.name).name)
                        // copyTo reads the zip stream only up to the end of the current entry.
                        file.outputStream().use { zip.copyTo(it) }
                        photoManager.importPhotoFile(file)?.let { photos[it.id] = it }
                        file.delete()
                    }
                }
            }
        }
        // A zip without figures.json is rejected with IllegalArgumentException.
        val figures = content ?: throw IllegalArgumentException("No figures in the TRCK file")
        return figures.tracks.map { it.copy(id = UUID.randomUUID().toString(), photos = it.photos.mapNotNull { photo -> photos[photo.id] }) } +
            figures.waypoints.map { it.copy(id = UUID.randomUUID().toString(), photos = it.photos.mapNotNull { photo -> photos[photo.id] }) }
    }
}
