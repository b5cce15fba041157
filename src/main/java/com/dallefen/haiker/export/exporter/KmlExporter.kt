/*
 * Writes figures as one KML file through KmlCreator, using its default photo naming, and closes
 * the stream afterwards; any exception is logged and returned as ExportResult.Failure.
 */
package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.export.exporter.tools.KmlCreator
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import logging.Logger
import java.io.FileOutputStream

/** A plain KML file; photos are named by their files on this device. */
class KmlExporter(private val kmlCreator: KmlCreator) : FileWriter {

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult =
        try {
            output.use { kmlCreator.write(it, figures, fileName) }
            ExportResult.Success(fileName)
        } catch (ex: Exception) {
            Logger.logException(ex)
            ExportResult.Failure
        }
}
