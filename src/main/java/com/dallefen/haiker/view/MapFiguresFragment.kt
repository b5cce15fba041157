package com.dallefen.haiker.view

import app.maps.ui.MapFigureAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.bumptech.glide.u
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapFiguresFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.ActivityScopes
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.PurchaseViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import views.ViewVisibility

/**
 * Lists the figures of the map passed in the arguments. The view is inflated in onCreateView, not
 * from the BaseFragment constructor argument.
 */
class MapFiguresFragment  : BaseFragment(0) {

    private var openSearchItem: MenuItem? = null
    private var closeSearchItem: MenuItem? = null
    private var sortNewFirstItem: MenuItem? = null
    private var sortOldFirstItem: MenuItem? = null
    private var sortAzItem: MenuItem? = null
    private var sortZaItem: MenuItem? = null

    private val viewModel by viewModel<MapFiguresVM>()
    private val shared: PurchaseViewModel by sharedViewModel()
    private val preferences by inject<Preferences>()
    private val settingsHolder by inject<ThemeManager>()
    private lateinit var adapter: MapFigureAdapter
    private val binding by viewBinding(MapFiguresFragmentBinding::bind)

    private fun closeSearch() {
        openSearchItem?.isVisible = true
        closeSearchItem?.isVisible = false
        adapter.expanded = false
        adapter.notifyDataSetChanged()
        binding.addButton.k(1)
        ViewVisibility.hide(binding.checkBox)
        binding.checkBox.setOnClickListener(null)
    }

    private fun updateSortIcons(type: ListSortType) {
        listOf(sortAzItem, sortZaItem, sortNewFirstItem, sortOldFirstItem).forEach {
            it?.icon = null
        }
        when (type) {
            ListSortType.SORT_NEW_FIRST -> sortNewFirstItem?.setIcon(R.drawable.ic_done)
            ListSortType.SORT_OLD_FIRST -> sortOldFirstItem?.setIcon(R.drawable.ic_done)
            ListSortType.SORT_AZ -> sortAzItem?.setIcon(R.drawable.ic_done)
            ListSortType.SORT_ZA -> sortZaItem?.setIcon(R.drawable.ic_done)
        }
    }

    // Map passed in the fragment arguments under "my_map"
    private val map: MyMap
        get() {
            // Arguments are read again on every access, so a missing "my_map" entry, or one of
            // another type, throws here rather than at creation.
            val arguments = arguments
            if (arguments != null) {
                // API 33 and later use the typed overload; older releases use the deprecated one,
                // and the safe cast turns a wrong type into null.
                val map = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments.getSerializable("my_map", MyMap::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    arguments.getSerializable("my_map") as? MyMap
                }
                if (map != null) {
                    return map
                }
            }
            throw Exception("Map not found")
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 13435 with RESULT_OK closes search; every other result, including 13435
        // without RESULT_OK, goes to the exporter.
        if (requestCode == 13435 && resultCode == Activity.RESULT_OK) {
            closeSearch()
        } else {
            viewModel.exporter.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Rotation handled without recreation must still swap between grid and list.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Cleared first so rebuilding the menu does not add the items twice; the item fields are
        // then rebound to the new instances.
        menu.clear()
        inflater.inflate(R.menu.map_figures_menu, menu)
        openSearchItem = menu.findItem(R.id.open_search)
        closeSearchItem = menu.findItem(R.id.close_search)
        sortNewFirstItem = menu.findItem(R.id.sort_new_first)
        sortOldFirstItem = menu.findItem(R.id.sort_old_first)
        sortAzItem = menu.findItem(R.id.sort_az)
        sortZaItem = menu.findItem(R.id.sort_za)
        // The checkmark follows the saved sort, so it survives menu rebuilds.
        updateSortIcons(preferences.figuresListSort)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.map_figures_fragment, null, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.close_search -> {
                closeSearch()
            }
            R.id.open_search -> {
                openSearch()
            }
            R.id.sort_new_first -> {
                applySort(ListSortType.SORT_NEW_FIRST)
            }
            R.id.sort_old_first -> {
                applySort(ListSortType.SORT_OLD_FIRST)
            }
            R.id.sort_az -> {
                applySort(ListSortType.SORT_AZ)
            }
            R.id.sort_za -> {
                applySort(ListSortType.SORT_ZA)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openSearch() {
        // Mirror of closeSearch; each toggles the same items, adapter flag, add button and
        // checkbox in opposite directions.
        openSearchItem?.isVisible = false
        closeSearchItem?.isVisible = true
        adapter.expanded = true
        adapter.notifyDataSetChanged()
        binding.addButton.k(0)
        ViewVisibility.show(binding.checkBox)
        binding.checkBox.setOnClickListener {
            closeSearch()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(map.name)
        adapter = MapFigureAdapter(
            preferences.selectedMap,
            preferences,
                false,
            object : MapFigureAdapter.Callback {
                override fun onClick(mapFigure: MapFigure) {
                    // The position is taken from the adapter at click time, so it matches the
                    // current sort and filter.
                    val position = adapter.indexOf(mapFigure)
                    findNavControllerSafely(R.id.coreMainNavFragment)?.navigate(
                        MapFiguresFragmentDirections.actionMapFiguresFragmentToMapFigureFragment(
                            map,
                            preferences.selectedMap,
                            position
                        )
                    )
                }
            },
            requireActivity(),
            shared.billing.isPro()
        )
        viewModel.init(map)
        observeEvents(viewModel.events) {
            when (it) {
                is Event.GoogleSignIn -> openGoogleSignIn(it.client)
                is Event.GotoMarket -> openAppInMarket(it.url)
                is Event.ExportError -> showMessage(R.string.unable_export_figures)
                is Event.ExportSuccess -> showMessage(R.string.figures_exported)
                is Event.ImportSuccess -> showMessage(R.string.figures_imported)
            }
        }


        // Cleared as soon as the list shows items
        var listIsEmpty = true
        // The flag limits this to one hide, on the first finished load while nothing has been
        // shown.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            if(!loading && listIsEmpty) {
                ViewVisibility.hide(binding.placeholder)
                listIsEmpty = false
            }
        })
        adapter.registerAdapterDataObserver(
            EmptyStateObserver(
                binding.recyclerView,
                binding.placeholder,
                { listIsEmpty = false })
        )
        // The layout manager is set before the adapter so the first layout uses the
        // orientation-based manager.
        updateLayoutManager()
        binding.recyclerView.adapter = adapter
        if(listIsEmpty) {
            ViewVisibility.hide(binding.placeholder)
        }

        // Events come from the activity scope, so other screens of the same activity can trigger
        // them.
        val visibilityEvents = ActivityScopes.of(requireActivity()).visibilityEvents
        visibilityEvents.observe(viewLifecycleOwner, Observer {
            // The received flag is applied to every figure currently in the adapter.
            it.handle { expand ->
                exportFigures(expand)
            }
        })

        viewModel.figures.observe(viewLifecycleOwner, Observer {
            it.handle { event ->
                when (event) {
                    is UpdateMultiple -> {
                        // Full replacement: the new list is sorted with ListSortType::assort, then
                        // the whole view is redrawn.
                        adapter.updateMapFigures(event.data, ListSortType::assort)
                        adapter.notifyDataSetChanged()
                    }
                    is UpdateSingle -> {
                        // A single figure is updated in place; redraw happens in the callback.
                        adapter.updateMapFigure(event.data,false) { adapter.notifyDataSetChanged() }
                    }
                    else -> {}
                }
            }
        })

        binding.searchField.addTextChangedListener(SearchTextWatcher { adapter.filter(it) })
        binding.addButton.setOnClickListener {
            findNavControllerSafely()?.root?.setVisible(false)
            findNavControllerSafely(R.id.coreMainNavFragment)?.navigate(
                MapFiguresFragmentDirections.actionMapFiguresFragmentToAddMapFigureFragment(
                    map,
                    preferences.selectedMap,
                    0
                )
            )
        }
    }

    private fun updateLayoutManager() {
        binding.recyclerView.layoutManager = when(requireContext().resources.configuration.orientation) {
            // Landscape shows two columns; every other orientation shows one.
            Configuration.ORIENTATION_LANDSCAPE -> GridLayoutManager(requireContext(), 2)
            else -> LinearLayoutManager(requireContext())
        }
    }

    private fun exportFigures(visibility: Boolean) {
        val figures = adapter.mapFigures
        // An empty list shows a message instead of calling the view model.
        if(figures.isNotEmpty()) viewModel.setVisibility(figures, visibility) else showMessage(R.string.empty_map_figures_list_message)
    }

    private fun applySort(newSort: ListSortType) {
        // Only the currently filtered items are re-sorted and resubmitted; the chosen sort is
        // saved afterwards so later menu rebuilds and loads use it.
        adapter.submitItems(adapter.filteredItems.u(newSort), false)
        preferences.figuresListSort = newSort
        binding.recyclerView.j0(0)
        updateSortIcons(newSort)
    }
}
