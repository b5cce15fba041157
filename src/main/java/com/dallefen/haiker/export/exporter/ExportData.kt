package com.dallefen.haiker.export.exporter

import com.dallefen.haiker.FileType
import com.dallefen.haiker.model.MapFigure

/** What to export: the suggested file name (without extension), the format and the figures. */
data class ExportData(val fileName: String, val fileType: FileType, val figures: List<MapFigure>?)
