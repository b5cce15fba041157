package com.dallefen.haiker.vm

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.import_.reader.GpxReader
import com.dallefen.haiker.import_.reader.KmlReader
import com.dallefen.haiker.import_.reader.TrckReader
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.util.CryptoPreferences
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ReadingState
import com.dallefen.haiker.view.Calimero
import com.dallefen.haiker.view.ImportSelectionState
import core.Event
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logError
import repository.FigureRepository

/** The import screen's rows: the shown ones, whether one is picked, and how many were read in all. */
data class ImportUiState(val figures: List<ListMapFigure>, val hasSelection: Boolean, val onEmpty: Boolean, val totalFigures: Int)

/** The rows read so far; [isInitial] when the list is shown for the first time. */
data class FiguresState(val items: List<ListMapFigure>, val isInitial: Boolean)

/**
 * Reads GPX, KML, KMZ and TRCK files into a list of figures, keeps which of them the user picked
 * and stores the picked ones in a map (a chosen one or a new one).
 */
class MapFigureImportViewModel(
    val figureRepository: FigureRepository,
    val billing: CryptoPreferences,
    val preferences: Preferences,
    val photoManager: PhotoManager,
) : ViewModel() {

    val importEvents = MutableLiveData<Calimero>()
    val events = MutableLiveData<Event<MapImportEvent>>()
    val uiState = MutableLiveData<ImportUiState>()
    val figures = MutableLiveData<FiguresState>()
    val selectionState = MutableLiveData<ImportSelectionState>(ImportSelectionState.Off)
    val loading = MutableLiveData(false)
    val readingState = MutableLiveData<ReadingState>()

    /** Colour of the imported tracks and icon of the imported waypoints. */
    var trackColor = preferences.figureStrokeColor
    var iconPath = preferences.defaultWaypointIcon

    private var items: List<ListMapFigure> = emptyList()

    fun pickFiles(activity: ComponentActivity) {
        activity.activityResultRegistry.register("import_files", ActivityResultContracts.OpenMultipleDocuments()) { uris ->
            if (uris.isNotEmpty()) importUris(activity, uris)
        }.launch(arrayOf("*/*"))
    }

    fun importFile(context: Context, path: String) = importUris(context, listOf(Uri.fromFile(File(path))))

    fun importUris(context: Context, uris: List<Uri>) = read(context, uris)

    private fun displayName(context: Context, uri: Uri): String =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: ""

    /** Adds the figures of each file to the list; a file that can't be read is reported by its name, with an offer to mail it to support. */
    private fun read(context: Context, files: List<Uri>) {
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val read = ArrayList<ListMapFigure>()
            for (uri in files) {
                val name = displayName(context, uri)
                try {
                    read += context.contentResolver.openInputStream(uri)!!.use { readFigures(context, name, it) }.map { ListMapFigure(it, true) }
                } catch (e: Exception) {
                    logError(e)
                    events.postValue(Event(ImportFailure(uri, context.getString(R.string.import_file_unreadable, name))))
                }
            }
            items = items + read
            publish()
            loading.postValue(false)
        }
    }

    private fun readFigures(context: Context, name: String, input: InputStream): List<MapFigure> =
        when (File(name).extension.lowercase()) {
            "gpx" -> GpxReader.read(input, trackColor, iconPath)
            "kml" -> KmlReader.read(context, photoManager, input, trackColor, iconPath)
            "kmz" -> KmlReader.readKmz(context, photoManager, input, trackColor, iconPath)
            "trck" -> TrckReader.read(context, photoManager, input)
            "zip" -> emptyList<MapFigure>().also { events.postValue(Event(ImportPrompt)) }
            else -> throw IllegalArgumentException("Unknown file type: $name")
        }

    private fun publish() {
        val selected = items.count { it.isSelected }
        uiState.postValue(ImportUiState(items, selected > 0, items.isEmpty(), items.size))
        figures.postValue(FiguresState(items, false))
        selectionState.postValue(if (selected > 0) ImportSelectionState.Selection("$selected / ${items.size}") else ImportSelectionState.Off)
    }

    /** The rows after the user toggled one of them. */
    fun selectMutableClickableContentList(figures: List<ListMapFigure>) {
        items = items.map { item -> figures.firstOrNull { it.mapFigure === item.mapFigure } ?: item }
        publish()
    }

    fun clearSelection(figures: List<ListMapFigure>) {
        figures.forEach { it.isSelected = false }
        items.forEach { it.isSelected = false }
        publish()
    }

    /** Takes the picked rows out of the list: they are not imported. */
    fun removeSelected() {
        items = items.filterNot { it.isSelected }
        publish()
    }

    /** Stores the picked [figures] in the map [mapId]; with no map chosen yet (0), the maps to choose from are sent. */
    fun importFigureList(mapId: Int, context: Context, figures: ArrayList<MapFigure>) {
        val picked = figures.filter { figure -> items.any { it.mapFigure === figure && it.isSelected } }
        viewModelScope.launch(Dispatchers.IO) {
            if (mapId == 0) {
                events.postValue(Event(MyMapsLoaded(figureRepository.dao.getAllGroups())))
            } else {
                store(context, mapId, picked)
            }
        }
    }

    /** Stores the picked ones of [figures] in a new map named [name]. */
    fun importFigures(context: Context, name: String, figures: List<MapFigure>) {
        val picked = figures.filter { figure -> items.any { it.mapFigure === figure && it.isSelected } }
        viewModelScope.launch(Dispatchers.IO) {
            val mapId = figureRepository.insertMap(preferences.figureStrokeColor, preferences.figureFillColor, name).toInt()
            store(context, mapId, picked)
        }
    }

    private suspend fun store(context: Context, mapId: Int, figures: List<MapFigure>) {
        val stored = try {
            figures.forEach { figureRepository.addFigureToGroup(it, mapId) }
            true
        } catch (e: Exception) {
            logError(e)
            false
        }
        // Set on the main thread one after the other, so the screen gets both events.
        withContext(Dispatchers.Main) {
            if (stored) {
                events.value = Event(ImportSuccess(figures.size))
                events.value = Event(ImportFinished)
            } else {
                events.value = Event(ImportErrorMessage(context.getString(R.string.map_import_error), false))
            }
        }
    }
}
