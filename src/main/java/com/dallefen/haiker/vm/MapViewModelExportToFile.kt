/*
 * Exports data to the given URI while loading is shown, then posts whether it succeeded.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.export.exporter.ExportData

internal suspend fun MapViewModel.runExportToFile(uri: String, exportData: ExportData) {
    setLoading(true)
    val success = exporter.toFile(uri, exportData)
    setLoading(false)
    exportResult.postValue(success)
}
