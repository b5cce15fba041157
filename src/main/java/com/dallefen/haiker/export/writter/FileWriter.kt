package com.dallefen.haiker.export.writter

import com.dallefen.haiker.export.exporter.ExportResult
import com.dallefen.haiker.model.MapFigure
import java.io.FileOutputStream

/** Writes figures to an opened file in one format. */
interface FileWriter {
    fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult
}
