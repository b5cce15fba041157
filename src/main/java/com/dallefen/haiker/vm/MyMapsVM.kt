/*
 * Backs the list of maps: per-map counts come live from the DAO, and calculateSummaries adds total
 * track length and area with formatted text. Other calls delete a map, export its visible figures
 * to a file, and find or remove duplicate figures. Export and the duplicate operations raise
 * loading at the start and lower it in a finally block. Their outcomes reach the view on events as
 * ShowMessage, Duplicates or NoDuplicates.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.FileType
import com.dallefen.haiker.R
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.util.AppPreferences
import events.EventChannel
import geo.TrackMeasures
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logError
import repository.FigureRepository
import repository.FiguresRepository

open class MyMapsVM(
    private val exporter: Exporter,
    private val figuresRepository: FiguresRepository,
    private val myMapsRepository: FigureRepository,
    private val appPreferences: Preferences,
    private val figureRemover: DuplicateFigureRemover,
    private val unitPreferences: AppPreferences
) : ViewModel() {

    val mapsWithCounts: LiveData<List<MapWithCounts>> = myMapsRepository.figuresDao.getMapsWithCounts()
    /**
     * Filled only by calculateSummaries here; no source is added to this mediator in this class.
     */
    val summaries = MediatorLiveData<List<MapWithCounts>>()
    val loading = MutableLiveData<Boolean>(false)
    val events = EventChannel<Any>()

    /**
     * Each map's figures are read again; only Track instances typed Track add length, and only
     * those typed Area add area, so others count toward neither. A total of zero becomes null in
     * both its value and its formatted field, e.g. a map with only waypoints gets nulls, while
     * tracks of 1200 and 800 give distance 2000.0 and its formatted text.
     */
    fun calculateSummaries(maps: List<MapWithCounts>) = viewModelScope.launch(Dispatchers.IO) {
        summaries.postValue(maps.map { map ->
            val figures = figuresRepository.getFigures(map.id)
            val tracks = figures.filterIsInstance<Track>()
            val trackItems = tracks.filter { it.type == FigureType.Track }
            val areaItems = tracks.filter { it.type == FigureType.Area }
            val rawDistance = trackItems.sumOf { TrackMeasures.length(it.points) }
            val rawArea     = areaItems.sumOf  { TrackMeasures.area(it.points) }
            map.copy(
                distance     = if (rawDistance > 0f) rawDistance.toDouble() else null,
                area         = if (rawArea > 0f) rawArea.toDouble()         else null,
                distanceFormatted = if (rawDistance > 0f) unitPreferences.formatDistance(rawDistance.toDouble()) else null,
                areaFormatted     = if (rawArea > 0f) unitPreferences.formatArea(rawArea.toDouble())    else null
            )
        })
    }

    /**
     * The preference is updated before any rows are deleted; the group row goes first, then its
     * waypoints and tracks by id.
     */
    fun deleteMap(map: MyMap) = viewModelScope.launch(Dispatchers.IO) {
        // The deleted map was the last opened one: switch to any other map, or to none
        if (map.id == appPreferences.lastOpenedMapId) {
            // When no other map exists, the id falls back to 0.
            val newOpenMapId = myMapsRepository.figuresDao.getAllGroups().find { it.id != map.id }?.id ?: 0
            appPreferences.lastOpenedMapId = newOpenMapId
        }
        with(myMapsRepository.figuresDao) {
            deleteGroup(map)
            deleteGroupWaypoints(map.id)
            deleteGroupTracks(map.id)
        }
    }

    fun exportToFile(name: String, fileType: FileType, mapId: Int, uri: String) =
        viewModelScope.launch {
            setLoading(true)
            try {
                // Figures are read on IO while the rest stays on the main dispatcher; hidden
                // figures are left out of the file.
                val figures = withContext(Dispatchers.IO) { figuresRepository.getFigures(mapId) }.filter { it.isVisible }
                val data = ExportData(name, fileType, figures)
                // The exporter's returned text is what the user is shown.
                val msg = exporter.toFile(uri, data)
                showMessage(msg)
            } catch (e: Exception) {
                logError(e)
                showMessage("Export failed: ${e.localizedMessage ?: "Unknown error"}")
            } finally {
                setLoading(false)
            }
        }

    fun findDuplicates(mapId: Int, context: Context) = viewModelScope.launch {
        setLoading(true)
        try {
            // Three outcomes: null shows the invalid_file message, an empty list posts
            // NoDuplicates, and any other list posts Duplicates.
            figureRemover.findDuplicates(mapId)?.let { duplicates ->
                events.value = when {
                    duplicates.isNotEmpty() -> Duplicates(duplicates)
                    else -> NoDuplicates
                }
            } ?: showMessage(context.getString(R.string.invalid_file))
        } catch (e: Exception) {
            logError(e)
            showMessage(context.getString(R.string.invalid_file))
        } finally {
            setLoading(false)
        }
    }

    fun deleteDuplicates(duplicates: List<MapFigure>, context: Context) = viewModelScope.launch {
        setLoading(true)
        try {
            // The inner try turns a failed removal into false so it shows the same message as
            // other failures; the outer catch covers errors from formatting or posting the
            // message.
            val success =  try {
                figureRemover.figuresRepository.removeFigures(duplicates)
                true
            } catch (e: Exception) {
                logError(e)
                false
            }
            when {
                success -> showMessage(context.getString(R.string.duplicates_removed, duplicates.size))
                else    -> showMessage(context.getString(R.string.invalid_file))
            }
        } catch (e: Exception) {
            logError(e)
            showMessage(context.getString(R.string.invalid_file))
        } finally {
            setLoading(false)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        loading.postValue(isLoading)
    }

    private fun showMessage(message: String) {
        events.value = ShowMessage(message)
    }

}
