/*
 * Writes map figures as UTF-8 CSV with one row per point, choosing UTM columns or
 * latitude/longitude columns from the stored coordinate system preference. write picks one of the
 * two formatters and closes the writer. It returns Success with the given file name, or logs any
 * exception and returns Failure. Both formatters write one header row and then each figure's
 * points numbered from 1, with a blank row after every figure. Elevation goes through
 * AppPreferences conversion and is printed with two decimals.
 */
package com.dallefen.haiker.export.exporter

import android.content.Context
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.writter.FileWriter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.CardinalDirection
import com.dallefen.haiker.util.CoordinatesSystem
import com.dallefen.haiker.util.coordinates.UtmCoordinate
import csv.CsvWriter
import geo.ReflectionUtils
import logging.Logger
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Locale

class CsvExporter(context: Context) : FileWriter {

    private val preferences = Preferences(context)
    private val conversionManager = AppPreferences(preferences)

    override fun write(output: FileOutputStream, figures: List<MapFigure>, fileName: String): ExportResult {
        return try {
            val writer = CsvWriter(OutputStreamWriter(output, Charsets.UTF_8))

            if (preferences.coordinatesSystem == CoordinatesSystem.UTM) {
                formatUtmExport(writer, figures)
            } else {
                formatLatLngExport(writer, figures)
            }

            // Success is returned only after close completes, so buffered rows that fail to flush
            // turn into Failure.
            writer.close()
            ExportResult.Success(fileName)
        } catch (ex: Exception) {
            Logger.logException(ex)
            ExportResult.Failure
        }
    }

    private fun formatUtmExport(writer: CsvWriter, figures: List<MapFigure>) {
        // Seven header columns; every data row below must supply values in the same order so cells
        // line up.
        writer.writeRow("No.", "UTM Zone", "Easting", "Northing", "Elevation (${preferences.elevationUnitSystem.unit})", "Timestamp UTC (ms)", "Heart Rate")
        for (figure in figures) {
            // The row number restarts for each figure: two figures of 3 and 2 points give 1,2,3,
            // blank row, 1,2, blank row.
            figure.points.forEachIndexed { index, point ->
                val utm = UtmCoordinate.init(point.latitude, point.longitude)
                // Locale.US keeps a dot as decimal separator, so an elevation of 1523.456 is
                // written as "1523.46". A missing timestamp or heart rate becomes an empty cell,
                // so the column count stays fixed.
                writer.writeRow(
                    (index + 1).toString(),
                    utm.meta.label(),
                    utm.easting.print(),
                    utm.northing.print(),
                    "%.2f".format(Locale.US, conversionManager.convertElevation(point.elevation)),
                    point.timeStamp?.time?.toString() ?: "",
                    point.hr?.toString() ?: ""
                )
            }
            // Blank row separates figures
            writer.writeRow()
        }
    }

    private fun formatLatLngExport(writer: CsvWriter, figures: List<MapFigure>) {
        // Six columns here, with no zone column; the unit label in the elevation header comes from
        // the elevation preference.
        writer.writeRow("No.", "Latitude", "Longitude", "Elevation (${preferences.elevationUnitSystem.unit})", "Timestamp UTC (ms)", "Heart Rate")
        for (figure in figures) {
            figure.points.forEachIndexed { index, point ->
                val latitude = when (conversionManager.preferences.coordinatesSystem) {
                    CoordinatesSystem.DECIMAL_DEGREES -> "%.6f".format(Locale.US, point.latitude)
                    CoordinatesSystem.DEGREES_MINUTES_SECONDS ->
                        ReflectionUtils.toDegreesMinutesSeconds(point.latitude, CardinalDirection.Latitude).print()
                    CoordinatesSystem.DEGREES_DECIMAL_MINUTES ->
                        ReflectionUtils.toDegreesDecimalMinutes(point.latitude, CardinalDirection.Latitude).print()
                    else -> throw Exception("Not supported")
                }
                // Same formatting as latitude but with the longitude direction, which matters for
                // the cardinal letter in the two minute-based formats.
                val longitude = when (conversionManager.preferences.coordinatesSystem) {
                    CoordinatesSystem.DECIMAL_DEGREES -> "%.6f".format(Locale.US, point.longitude)
                    CoordinatesSystem.DEGREES_MINUTES_SECONDS ->
                        ReflectionUtils.toDegreesMinutesSeconds(point.longitude, CardinalDirection.Longitude).print()
                    CoordinatesSystem.DEGREES_DECIMAL_MINUTES ->
                        ReflectionUtils.toDegreesDecimalMinutes(point.longitude, CardinalDirection.Longitude).print()
                    else -> throw Exception("Not supported")
                }
                writer.writeRow(
                    (index + 1).toString(),
                    latitude,
                    longitude,
                    "%.2f".format(Locale.US, conversionManager.convertElevation(point.elevation)),
                    point.timeStamp?.time?.toString() ?: "",
                    point.hr?.toString() ?: ""
                )
            }
            // Blank row separates figures
            writer.writeRow()
        }
    }

}
