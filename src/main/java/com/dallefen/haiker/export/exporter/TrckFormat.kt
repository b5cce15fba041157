package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.Strictness
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** What a TRCK file holds, shared by TrckExporter and TrckReader. */
object TrckFormat {
    const val FIGURES_ENTRY = "figures.json"
    const val PHOTOS_FOLDER = "photos/"

    class Content(val tracks: List<Track>, val waypoints: List<WayPoint>)

    /** Dates as milliseconds; a missing elevation (NaN) is kept as NaN. */
    val gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .serializeSpecialFloatingPointValues()
        .setStrictness(Strictness.LENIENT)
        .create()

    /** Adds the photo file of each of [figures]' photos once to [zip], under photos/ (KMZ, TRCK and backups). */
    fun putPhotos(zip: ZipOutputStream, figures: List<MapFigure>, photoManager: PhotoManager) {
        for (photo in figures.flatMap { it.photos }.distinctBy { it.id }) {
            val file = photoManager.getPhotoFile(photo.id)
            if (!file.exists()) continue
            zip.putNextEntry(ZipEntry("$PHOTOS_FOLDER${photo.id}.jpg"))
            file.inputStream().use { it.copyTo(zip) }
            zip.closeEntry()
        }
    }
}
