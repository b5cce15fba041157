package com.dallefen.haiker.search

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.di.lambdas.MenuActionHandler
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.view.MapFragment
import com.dallefen.haiker.vm.MapViewModel
import com.dallefen.haiker.vm.ShowPointAction
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject

/**
 * The map screen's search, shown over the map: the typed text finds a coordinate, the figures of
 * the maps and places ([SearchEngine]); before anything is typed the recent searches are listed. A pick is shown
 * on the map (MapViewModel.dispatch), kept as a recent search, and the search closes.
 */
class SearchFragment : BaseFragment(R.layout.fragment_search) {
    private val engine by inject<SearchEngine>()

    fun mapViewModel(): MapViewModel = parentFragmentManager.fragments.filterIsInstance<MapFragment>().first().mapViewModel

    fun searchEngine() = engine

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<EditText>(R.id.search_input)
        val context = requireContext().applicationContext
        val progress = view.findViewById<View>(R.id.search_progress)
        val noResults = view.findViewById<View>(R.id.search_no_results)
        val adapter = SearchResultAdapter(::onResultClick, RecentSearchListener(::onRecentClick))
        view.findViewById<RecyclerView>(R.id.search_results).adapter = adapter

        // Results of an older text may arrive after the field was cleared: the recent list stays.
        observeData(engine.results) { results -> if (input.text.isNotBlank()) adapter.submitList(results) }
        observeData(engine.loading) { loading -> progress.visibility = if (loading) View.VISIBLE else View.GONE }
        observeData(engine.noResults) { none -> noResults.visibility = if (none) View.VISIBLE else View.GONE }
        input.doAfterTextChanged { text ->
            engine.noResults.value = false
            if (text.isNullOrBlank()) showRecent(adapter)
            else viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { engine.search(context, text.toString()) }
        }
        showRecent(adapter)
    }

    private fun showRecent(adapter: SearchResultAdapter) = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        val recent = engine.recentSearches()
        withContext(Dispatchers.Main) { adapter.submitList(recent) }
    }

    private fun onResultClick(result: SearchResult) {
        when (result) {
            is CoordinateResult -> mapViewModel().dispatch(ShowPointAction(result.point))
            is FigureResult -> mapViewModel().dispatch(result.figure)
            // A place is shown, kept and the search closed once fetched, by MenuActionHandler kind 3.
            is PredictionResult -> {
                val request = FetchPlaceRequest.newInstance(result.prediction.placeId, listOf(Place.Field.LAT_LNG))
                Places.createClient(requireContext()).fetchPlace(request).addOnSuccessListener(MenuActionHandler(3, this, result.prediction))
                return
            }
        }
        val point: MapPoint? = (result as? CoordinateResult)?.point
        engine.saveSelection(requireContext(), result, point)
        parentFragmentManager.popBackStack()
    }

    /** A recent figure is read back, so one of another map opens its map as a picked result does. */
    private fun onRecentClick(selection: Any) {
        val viewModel = mapViewModel()
        if (selection is FigureSelection) viewModel.viewModelScope.launch(Dispatchers.IO) {
            val figure = engine.figuresRepository.findById(selection.figureId)
            withContext(Dispatchers.Main) { viewModel.dispatch(figure ?: selection) }
        } else viewModel.dispatch(if (selection is PlaceSelection) ShowPointAction(selection.point) else selection)
        parentFragmentManager.popBackStack()
    }
}
