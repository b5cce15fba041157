package com.dallefen.haiker.vm

import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.export.exporter.ExportData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Writes the map screen's export to the chosen uri (ContextCallback 3) off the main thread; its result is shown (exportResult). */
fun MapViewModel.exportToFile(uri: String, data: ExportData) = viewModelScope.launch(Dispatchers.IO) { runExportToFile(uri, data) }
