/*
 * Outcome of one file write: Success carries the file name, Failure carries nothing.
 */
package com.dallefen.haiker.export.exporter

sealed class ExportResult {
    data class Success(val fileName: String): ExportResult()
    object Failure: ExportResult()
}
