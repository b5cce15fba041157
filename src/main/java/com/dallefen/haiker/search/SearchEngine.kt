package com.dallefen.haiker.search

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.di.lambdas.MenuActionHandler
import com.dallefen.haiker.db.RecentSearchDao
import com.dallefen.haiker.db.model.RecentSearch
import com.dallefen.haiker.model.AppFigureType
import com.dallefen.haiker.model.FigureType
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.Track
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mapping.MapPointUtils
import repository.FiguresRepository

/**
 * Search of the map screen: a typed coordinate, the figures whose name holds the text and the places
 * the place service finds (published with them by MenuActionHandler kind 4); the picked results are
 * kept as recent searches. search runs on the caller's thread (database work).
 */
class SearchEngine(
    val figuresRepository: FiguresRepository,
    val recentSearchDao: RecentSearchDao,
) {
    val results = MutableLiveData<List<Any?>>()
    val loading = MutableLiveData<Boolean>()
    val noResults = MutableLiveData<Boolean>()

    fun search(context: Context, text: String) {
        loading.postValue(true)
        val found = ArrayList<SearchResult>()
        MapPointUtils.parsePoint(text)?.let { found.add(CoordinateResult(it)) }
        if (text.isNotBlank()) figuresRepository.findByName(text.trim()).mapTo(found) { FigureResult(it) }
        // Without an answer of the place service (offline) the coordinate and figures found here still show.
        Places.createClient(context).findAutocompletePredictions(FindAutocompletePredictionsRequest.newInstance(text.trim()))
            .addOnCompleteListener { task ->
                MenuActionHandler(found, this)(if (task.isSuccessful) task.result.autocompletePredictions.map(::PredictionResult) else emptyList())
            }
    }

    fun recentSearches(): List<RecentSearch> = recentSearchDao.getRecent(RECENT_LIMIT)

    /** Keeps the picked [result] as a recent search, written in the background; [point] is where a place or coordinate lies. */
    fun saveSelection(context: Context, result: SearchResult, point: MapPoint?): Job {
        val time = System.currentTimeMillis()
        val search = when (result) {
            is PredictionResult -> RecentSearch(
                timestamp = time, type = RecentSearch.Type.PLACE,
                name = result.prediction.getPrimaryText(null).toString(),
                description = result.prediction.getSecondaryText(null).toString(),
                latitude = point?.latitude, longitude = point?.longitude, figureId = null, figureType = null,
            )
            is CoordinateResult -> RecentSearch(
                timestamp = time, type = RecentSearch.Type.COORDINATE,
                name = "${result.point.latitude}, ${result.point.longitude}", description = null,
                latitude = result.point.latitude, longitude = result.point.longitude, figureId = null, figureType = null,
            )
            is FigureResult -> RecentSearch(
                timestamp = time, type = RecentSearch.Type.FIGURE,
                name = result.figure.name, description = result.figure.description,
                latitude = null, longitude = null, figureId = result.figure.id,
                figureType = when {
                    result.figure !is Track -> AppFigureType.WAYPOINT
                    result.figure.type == FigureType.Area -> AppFigureType.AREA
                    else -> AppFigureType.TRACK
                },
            )
        }
        return CoroutineScope(Dispatchers.IO).launch { recentSearchDao.insert(search) }
    }

    companion object {
        const val RECENT_LIMIT = 10
    }
}
