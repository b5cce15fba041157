/*
 * Shows the figures of one map, read from the fragment arguments, as a one-column list in portrait
 * or a two-column grid in landscape. onViewCreated builds the adapter, hands the map to the view
 * model and observes its events, loading flag and figure list. The sort menu items reorder the
 * adapter's filtered items and save the choice in preferences. The open/close menu items switch
 * the adapter between expanded and collapsed rows. The adapter is set only in onViewCreated, so
 * openSearch, closeSearch, applySort and exportFigures must run after it.
 */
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
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.dallefen.haiker.vm.sorted
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapFiguresFragmentBinding
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.selectedMap
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MapFiguresVM
import com.dallefen.haiker.vm.PurchaseViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.setTitle
import util.viewBinding
import androidx.core.view.isVisible

class MapFiguresFragment  : BaseFragment(0) {

    /**
     * These items are cached by onCreateOptionsMenu and stay null until the menu is built, which
     * is why every use goes through a safe call.
     */
    private var openSearchItem: MenuItem? = null
    private var closeSearchItem: MenuItem? = null
    private var sortNewFirstItem: MenuItem? = null
    private var sortOldFirstItem: MenuItem? = null
    private var sortAzItem: MenuItem? = null
    private var sortZaItem: MenuItem? = null

    val viewModel by viewModel<MapFiguresVM>()
    val sharedViewModel: PurchaseViewModel by sharedViewModel()
    val preferences by inject<Preferences>()
    val settingsHolder by inject<ThemeManager>()
    /**
     * Assigned only in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: MapFigureAdapter
    val binding by viewBinding(MapFiguresFragmentBinding::bind)

    /**
     * Undoes openSearch step for step: it swaps the menu items back, collapses the adapter,
     * shrinks the add button, and hides the checkbox and removes its listener.
     * notifyDataSetChanged makes every row redraw in collapsed form.
     */
    fun closeSearch() {
        openSearchItem?.isVisible = true
        closeSearchItem?.isVisible = false
        adapter.expanded = false
        adapter.notifyDataSetChanged()
        binding.addButton.shrink()
        binding.checkBox.isVisible = false
        binding.checkBox.setOnClickListener(null)
        // Leaving selection mode drops the picks, whose ticks are no longer shown.
        adapter.figures.clear()
        binding.selectAll.isChecked = false
    }

    /**
     * All four icons are cleared first so only one tick remains; switching from SORT_AZ to SORT_ZA
     * removes the A–Z tick before the Z–A item gets one.
     */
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
    val map: MyMap
        get() {
            val arguments = arguments
            if (arguments != null) {
                // API 33 and later use the typed overload. Older releases use the untyped call
                // with a safe cast, so a value of another type becomes null and falls through to
                // the exception.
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
            // Reached when there are no arguments or no MyMap under "my_map". onViewCreated reads
            // this property first, so the fragment fails as soon as its view is created.
            throw Exception("Map not found")
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 13435 with RESULT_OK leaves selection mode. Every other result,
        // including 13435 with a non-OK code, goes to the exporter.
        if (requestCode == 13435 && resultCode == Activity.RESULT_OK) {
            closeSearch()
        } else {
            viewModel.exporter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the layout manager so the column count follows the new orientation.
        updateLayoutManager()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first keeps items from being added twice when it is rebuilt.
        menu.clear()
        inflater.inflate(R.menu.map_figures_menu, menu)
        openSearchItem = menu.findItem(R.id.open_search)
        closeSearchItem = menu.findItem(R.id.close_search)
        sortNewFirstItem = menu.findItem(R.id.sort_new_first)
        sortOldFirstItem = menu.findItem(R.id.sort_old_first)
        sortAzItem = menu.findItem(R.id.sort_az)
        sortZaItem = menu.findItem(R.id.sort_za)
        // Restores the tick for the stored sort each time the menu is built.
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
        // Handled items still return the superclass result rather than true.
        return super.onOptionsItemSelected(item)
    }

    fun openSearch() {
        openSearchItem?.isVisible = false
        closeSearchItem?.isVisible = true
        adapter.expanded = true
        adapter.notifyDataSetChanged()
        binding.addButton.extend()
        binding.checkBox.isVisible = true
        binding.checkBox.setOnClickListener {
            closeSearch()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(map.name)
        // The adapter gets the selected map, the preferences, a callback, and whether billing
        // reports a Pro user.
        adapter = MapFigureAdapter(
            preferences.selectedMap,
            preferences,
                false,
            MapFiguresLambda(this, 12),
            requireActivity(),
            sharedViewModel.billing.isPro()
        )
        // The view model gets the map before its events and figures are observed.
        viewModel.init(map)
        observeData(viewModel.events, MapFiguresLambda(this, 13))


        // Cleared as soon as the list shows items
        var listIsEmpty = true
        // The first time loading finishes while the flag is still set, this hides the placeholder
        // and clears the flag, so later loads leave it alone.
        viewModel.loading.observe(viewLifecycleOwner, Observer { loading ->
            if(!loading && listIsEmpty) {
                binding.placeholder.isVisible = false
                listIsEmpty = false
            }
        })
        // The observer's callback also clears the flag, so once the adapter reports data, the
        // loading observer no longer hides the placeholder.
        adapter.registerAdapterDataObserver(
            EmptyStateObserver(
                binding.recyclerView,
                binding.placeholder,
                { listIsEmpty = false })
        )
        // The layout manager is set before the adapter is attached.
        updateLayoutManager()
        binding.recyclerView.adapter = adapter
        // The flag is still true here unless the adapter callback already fired during setup.
        if(listIsEmpty) {
            binding.placeholder.isVisible = false
        }

        viewModel.figures.observe(viewLifecycleOwner, Observer(MapFiguresLambda(this, 15)))

        binding.searchField.addTextChangedListener(FilterTextWatcher(this, 0))
        binding.selectAll.setOnClickListener(MapFiguresClickListener(this, 0))
        binding.addButton.setOnClickListener(MapFiguresClickListener(this, 1))
    }

    private fun updateLayoutManager() {
        // Landscape gives a two-column grid. Portrait and any other orientation fall back to a
        // single-column list.
        binding.recyclerView.layoutManager = when(requireContext().resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> GridLayoutManager(requireContext(), 2)
            else -> LinearLayoutManager(requireContext())
        }
    }

    /**
     * Takes the figures from the adapter. If the list is empty it shows a toast; otherwise it asks
     * the view model to set their visibility to the given flag.
     */
    fun exportFigures(visibility: Boolean) {
        val figures = adapter.getMapFigures()
        if(figures.isNotEmpty()) viewModel.setVisibility(figures, visibility) else showMessage(R.string.empty_map_figures_list_message)
    }

    private fun applySort(newSort: ListSortType) {
        // Sorts the filtered items rather than a full list, so any active filter stays in effect
        // after reordering.
        adapter.submitItems(adapter.filteredItems.sorted(newSort), false)
        preferences.figuresListSort = newSort
        // Jumps to the top so the first item in the new order is visible.
        binding.recyclerView.scrollToPosition(0)
        updateSortIcons(newSort)
    }

    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /**
     * Resolves the string resource, then reuses the String overload.
     */
    fun showMessage(resId: Int) = showMessage(getString(resId))
}
