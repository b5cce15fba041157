/*
 * Turns a map's stored figures into the list the map screen draws, and writes user changes back.
 * init attaches the repository's live figures for one map as the source of figures, keeping only
 * visible ones and reapplying per-type styling from metaProvider. The other calls run repository
 * or exporter work on the IO dispatcher. Failures of delete and copy are reported through events,
 * and loading brackets init.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.R
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MapFigure
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.ColorUtils
import events.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.logError
import repository.FiguresRepository
import repository.FigureRepository

class MapFiguresVM(
    val figuresRepository: FiguresRepository,
    val myMapsRepository: FigureRepository,
    val metaProvider: ColorUtils,
    val exporter: Exporter
) : ViewModel() {

    /**
     * Posted, not set, so it can be changed from any thread; values posted in quick succession may
     * reach observers only as the last one.
     */
    val loading = MutableLiveData<Boolean>(false)
    val events      = EventChannel<ViewEvent>()

    val figures     = MediatorLiveData<List<MapFigure>>()
    /**
     * The live source currently attached to figures, kept so a later init can detach it.
     */
    private var figuresSource: LiveData<List<MapFigure>>? = null
    val figureMapper = FigureMapper(metaProvider)

    fun updateFigure(figure: MapFigure) {
        viewModelScope.launch(Dispatchers.IO) {
            myMapsRepository.updateFigure(figure)
        }
    }

    /**
     * Every figure gets its type's current styling along with the new visibility, so the stored
     * styling follows the type, not the figure's own values. Updates run one after another in a
     * single coroutine; an exception stops the remaining ones.
     */
    fun setVisibility(figures: ArrayList<MapFigure>, state: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            figures.forEach { figure ->
                val meta = metaProvider.getMetaInfo(figure.type)
                val figureWithMeta = figure.withMetaData(
                    color     = meta.color,
                    textColor = meta.textColor,
                    opacity   = meta.opacity,
                    width     = meta.width,
                    icon      = meta.icon,
                    isVisible = state
                )
                myMapsRepository.updateFigure(figureWithMeta)
            }
        }
    }

    /** Stores the visibility [figure] was switched to. */
    fun showFigure(figure: MapFigure) = setVisibility(arrayListOf(figure), figure.isVisible)

    fun deleteMapFigures(context: Context, figures: ArrayList<MapFigure>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                myMapsRepository.removeFigures(figures)
            } catch (e: Exception) {
                logError(e)
                // Runs on the IO thread, so the event is posted rather than set directly.
                events.postValue(ShowMessage(context.getString(R.string.details_not_deleted)))
            }
        }
    }

    fun init(group: MyMap) {
        // Raised before the coroutine starts and lowered right after the source is attached, not
        // when the first list arrives.
        setLoading(true)
        viewModelScope.launch {
            // Only visible figures are kept, and the type's colours, width and icon are reapplied
            // on every change. The callback runs on the main thread, so figures.value is set
            // directly. The map's figures replace those of an earlier init as the source.
            figuresSource?.let { figures.removeSource(it) }
            figuresSource = figuresRepository.getMapFiguresLive(group.id)
            figures.addSource(figuresSource!!) { mapFigures ->
                figures.value = mapFigures.filter{ it.isVisible }.map { figure ->
                    val meta = metaProvider.getMetaInfo(figure.type)
                    figure.withMetaData(
                        color     = meta.color,
                        textColor = meta.textColor,
                        opacity   = meta.opacity,
                        width     = meta.width,
                        icon      = meta.icon
                    )
                }
            }
            setLoading(false)
        }
    }

    // Offers the maps to copy or move figures to (CopyMapsAction), the current one first
    fun initCopyMove(group: MyMap) {
        viewModelScope.launch(Dispatchers.IO) {
            initCopyMoveWork(group)
        }
    }

    // Copies the figures to the given map; when moving, the originals are removed
    fun copyFigures(context: Context, figures: ArrayList<MapFigure>, mapId: Int, move: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Figures are added one by one; if an add throws, later figures are not added,
                // those already added stay on the target map, and no originals are removed.
                figures.forEach { figure ->
                    myMapsRepository.addFigureToGroup(figure, mapId)
                }
                if (move) myMapsRepository.removeFigures(figures)
            } catch (e: Exception) {
                logError(e)
                events.postValue(ShowMessage(context.getString(R.string.invalid_file)))
            }
        }
    }

    /**
     * Runs the write on the IO dispatcher with the caller's ExportData as given.
     */
    fun exportToFile(uri: String, data: ExportData) {
        viewModelScope.launch(Dispatchers.IO) {
            exporter.toFile(uri, data)
        }
    }

    fun setLoading(isLoading: Boolean) {
        loading.postValue(isLoading)
    }

}
