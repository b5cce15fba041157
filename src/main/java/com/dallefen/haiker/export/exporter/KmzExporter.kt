/*
 * Packs figures into a zip, with doc.kml as the first entry, written by KmlCreator, followed by
 * the photo files that TrckFormat.putPhotos adds; exceptions are logged and become
 * ExportResult.Failure.
 */
package com.dallefen.haiker.export.exporter

import android.content.Context
import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.PhotoManager
import logging.Logger
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A KMZ: the KML document as doc.kml and every photo it names under photos/. */
class KmzExporter(
    private val kmlCreator: KmlCreator,
    private val photoManager: PhotoManager,
    private val context: Context
) : FileWriter {

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        try {
            ZipOutputStream(output).use { zip ->
                zip.putNextEntry(ZipEntry(DOCUMENT_ENTRY))
                // Photo references must equal the entry names putPhotos uses, photos/<id>.jpg, so
                // that the KML's Data values point at files inside the archive; KmlReader.readKmz
                // looks photos up by exactly these entry names.
                kmlCreator.write(zip, figures, fileName) { photo -> "$PHOTOS_FOLDER${photo.id}.jpg" }
                zip.closeEntry()
                TrckFormat.putPhotos(zip, figures, photoManager)
            }
            ExportResult.Success(fileName)
        } catch (ex: Exception) {
            Logger.logException(ex)
            ExportResult.Failure
        }

    companion object {
        const val DOCUMENT_ENTRY = "doc.kml"
        const val PHOTOS_FOLDER = "photos/"
    }
}
