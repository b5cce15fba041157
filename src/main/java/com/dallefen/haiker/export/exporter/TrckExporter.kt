package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.util.PhotoManager
import logging.Logger
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The app's own format, which keeps everything a figure holds: a zip with figures.json (tracks and
 * areas, waypoints, as TrckFormat writes them) and the photos under photos/.
 */
class TrckExporter(private val photoManager: PhotoManager) : FileWriter {

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        try {
            ZipOutputStream(output).use { zip ->
                zip.putNextEntry(ZipEntry(TrckFormat.FIGURES_ENTRY))
                val content = TrckFormat.Content(figures.filterIsInstance<Track>(), figures.filterIsInstance<WayPoint>())
                zip.write(TrckFormat.gson.toJson(content).toByteArray(Charsets.UTF_8))
                zip.closeEntry()
                TrckFormat.putPhotos(zip, figures, photoManager)
            }
            ExportResult.Success(fileName)
        } catch (ex: Exception) {
            Logger.logException(ex)
            ExportResult.Failure
        }
}
