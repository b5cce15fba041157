/*
 * Holds the list of map summaries and runs map actions on background coroutines. The summaries
 * come from the DAO query added as a mediator source in init. Each result passes through
 * MyMapsObserver kind 0 into calculateSummaries, which posts it to mapsMediator. The duplicate and
 * export actions read that list by index and report back through loading and the messages event
 * channel.
 */
package com.dallefen.haiker.vm

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallefen.haiker.FileType
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.export.exporter.ExportData
import com.dallefen.haiker.export.exporter.Exporter
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.DuplicateFigureRemover
import com.dallefen.haiker.view.ObserverFunctionAdapter
import events.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.FigureRepository
import repository.FiguresRepository

class MyMapsViewModel(
	private val myMapsRepository: FigureRepository,
	private val figuresRepository: FiguresRepository,
	private val preferences: Preferences,
	private val duplicatesHandler: DuplicateFigureRemover,
	private val conversionManager: AppPreferences,
	val exporter: Exporter
) : MyMapsVM(exporter, figuresRepository, myMapsRepository, preferences, duplicatesHandler, conversionManager) {

	val mapsMediator: MediatorLiveData<List<MapWithCounts>> = summaries
	/**
	 * Same object as mapsMediator, exposed under a second name.
	 */
	val maps: MediatorLiveData<List<MapWithCounts>> = mapsMediator

	val messages = EventChannel<MyMapsEvent>()

	/** The messages of the map actions (export, duplicates), as the screen shows them. */
	val toast = MediatorLiveData<String>().apply {
		addSource(events) { event -> (event as? ShowMessage)?.let { value = it.message } }
	}

	init {
		// Kind 0 sends each query result back into calculateSummaries.
		mapsMediator.addSource(myMapsRepository.dao.getMapsWithCounts(), ObserverFunctionAdapter(MyMapsObserver(this, 0), 2))
	}

	fun createNewMap(name: String) {
		viewModelScope.launch(Dispatchers.IO) {
			myMapsRepository.insertMap(preferences.figureStrokeColor, preferences.figureFillColor, name)
		}
	}

	fun findDuplicates(context: Context, mapIndex: Int) {
		viewModelScope.launch(Dispatchers.IO) {
			// Does nothing until the first summaries arrive, and mapIndex must be a valid index
			// into the list.
			maps.value?.let { maps ->
				if (maps.isEmpty()) {
					postMessage("Can't find duplicates. No maps available.")
				} else {
					setLoading(true)
					// get duplicates of all maps and merge
					val currentMap = maps.first { it.id == mapIndex }.myMap
					val duplicates = mutableListOf<DuplicatedFigure>()
					// Compares the selected map against every map in the list and gathers all the
					// results into one list.
					maps.forEach { myMap ->
						duplicates.addAll(duplicatesHandler.getDuplicates(context, currentMap, myMap.myMap))
					}
					setLoading(false)
					messages.postValue(MyMapsEventTarget(duplicates))
				}
			}
		}
	}

	fun deleteDuplicates(context: Context, selection: List<DuplicatedFigure>) {
		viewModelScope.launch(Dispatchers.IO) {
			val ids = mutableListOf<String>()
			// Collects the id of each selected duplicate figure, and any of these ids may be null.
			selection.forEach {ids.add(it.duplicateFigure.id)}
			duplicatesHandler.deleteDuplicates(ids, context)
		}
	}

	/**
	 * Exports a map to a file
	 * @param uri Target of the export
	 * @param name Name of the exported file
	 * @param fileType Format of the exported file
	 * @param mapIndex Index of the source map
	 */
	fun exportToFile(uri: String, name: String, fileType: FileType, mapIndex: Int) {
		viewModelScope.launch(Dispatchers.IO) {
			maps.value?.let { maps ->
				if (maps.isEmpty()) {
					postMessage("Can't export. No maps available.")
				} else {
					setLoading(true)
					// Reads the summary at mapIndex. A null list skips the export, while an index
					// outside the list throws.
					mapsMediator.value?.get(mapIndex)?.let {
						postMessage(exporter.toFile(uri, ExportData(name, fileType, figuresRepository.getFigures(it.myMap.id))))
					}
					setLoading(false)
				}
			}
		}
	}

	fun updateMap(map: MyMap) {
		viewModelScope.launch(Dispatchers.IO) {
			myMapsRepository.update(map)
		}
	}

	/** The export's file picker answers here (the screen forwards onActivityResult). */
	val resultHandler: Exporter get() = exporter

	val currentMapId = MutableLiveData(preferences.lastOpenedMapId)

	fun onMapDialogConfirmed(map: MyMap) = deleteMap(map)

	fun confirm(context: Context, selection: List<DuplicatedFigure>) = deleteDuplicates(context, selection)

	private fun postMessage(message: String) {
		messages.postValue(ShowMessageEvent(message))
	}

	private fun setLoading(isLoading: Boolean) {
		// postValue lets this be called from the IO coroutines above.
		loading.postValue(isLoading)
	}
}
