/*
 * Writes export data to the given URI and shows the exporter's returned text as a message.
 */
package com.dallefen.haiker.vm

import com.dallefen.haiker.export.exporter.ExportData
import logging.Logger

internal fun MapFiguresVM.exportToFileWork(uri: String, exportData: ExportData) {
    setLoading(true)
    try {
        val response: String = exporter.toFile(uri, exportData)
        events.value = ShowMessage(response)
    } catch (e: java.lang.Exception) {
        Logger.d(e)
    } finally {
        setLoading(false)
    }
}
