/*
 * Shows the user's maps as a list that can be filtered by a search query and sorted by a sort type
 * stored in preferences. Maps from the view model are kept in items, and every change to the maps,
 * the query or the sort calls updateList, which filters, sorts, hands the result to the adapter
 * and shows or hides the no-results text. The options menu creates the sort items and the search
 * view. Their references live only until onDestroyView clears them, so updateSortIcons does
 * nothing while there is no menu.
 */
package com.dallefen.haiker.view

import app.maps.ui.MapCountAdapter
import ads.loadBanner
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import base.BaseFragment
import com.dallefen.haiker.R
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.databinding.MyMapsFragmentBinding
import com.dallefen.haiker.db.MapWithCounts
import com.dallefen.haiker.db.Preferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.dallefen.haiker.util.ListSortType
import com.dallefen.haiker.vm.PurchaseViewModel
import com.dallefen.haiker.vm.MyMapsViewModel
import util.viewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.setTitle
import androidx.core.view.isVisible

class MyMapsFragment : BaseFragment(R.layout.my_maps_fragment) {
    val viewModel: MyMapsViewModel by viewModel()
    val sharedViewModel: PurchaseViewModel by sharedViewModel()
    private val preferences: Preferences by inject()
    val analytics: FirebaseAnalytics by inject()
    val binding by viewBinding(MyMapsFragmentBinding::bind)
    /**
     * Holds the four sort menu items; null before onCreateOptionsMenu runs and again after
     * onDestroyView.
     */
    private var sortMenuItems: SortMenuItems? = null
    /**
     * Latest unfiltered list from viewModel.maps; updateList always starts from it, so clearing
     * the query brings every map back.
     */
    var items: List<MapWithCounts> = emptyList()
    private var searchMenuItem: MenuItem? = null
    var searchView: SearchView? = null
    var searchQuery: String = ""

    /**
     * The adapter starts with the last opened map id from preferences, and tapping a row asks the
     * view model to select that map's id.
     */
    val adapter = MapCountAdapter(preferences.lastOpenedMapId, MapCountListener(this))

    /**
     * The choice is saved before refreshing because updateList and onCreateOptionsMenu read the
     * sort from preferences, not from this argument.
     */
    fun setSortType(sortType: ListSortType) {
        preferences.mapsListSort = sortType
        updateList()
        updateSortIcons(sortType)
    }

    fun updateList() {
        // A blank query, whether empty or only spaces, skips filtering; otherwise matching is a
        // case-insensitive substring test, so "lake" matches "Big Lake Loop".
        val list = if (searchQuery.isBlank()) {
            items
        } else {
            items.filter { map ->
                map.name.contains(searchQuery, true)
            }
        }
        // Ties on createdAt are broken by lowercase name; newest-first reverses the whole
        // ascending order, so maps with equal createdAt run from Z to A.
        val sortedList = when (preferences.mapsListSort) {
            ListSortType.SORT_NEW_FIRST -> list.sortedWith(
                compareBy(
                    { it.createdAt },
                    { it.name.lowercase() })
            ).asReversed()

            ListSortType.SORT_OLD_FIRST -> list.sortedWith(
                compareBy(
                    { it.createdAt },
                    { it.name.lowercase() })
            )

            ListSortType.SORT_AZ -> list.sortedBy { it.name.lowercase() }
            ListSortType.SORT_ZA -> list.sortedByDescending { it.name.lowercase() }

        }
        adapter.submitList(sortedList)
        // The "nothing found" text is only shown for a search without results
        binding.noResults.isVisible = searchQuery.isNotBlank() && sortedList.isEmpty()
        // Jumps back to the first row after each refresh, so a new sort or filter is seen from the
        // top.
        if (sortedList.isNotEmpty()) {
            binding.mapsRecyclerView.scrollToPosition(0)
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated menu creation from adding the items twice.
        menu.clear()
        inflater.inflate(R.menu.main_menu_list, menu)
        sortMenuItems = SortMenuItems(
            azItem = menu.findItem(R.id.az),
            zaItem = menu.findItem(R.id.za),
            newestFirstItem = menu.findItem(R.id.newest_first),
            oldestFirstItem = menu.findItem(R.id.oldest_first)
        )
        searchMenuItem = menu.findItem(R.id.search)
        searchView = searchMenuItem?.actionView as? SearchView
        searchView?.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView, since filtering already
            // happens on every text change.
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(query: String): Boolean {
                searchQuery = query
                updateList()
                return true
            }
        })
        // Returning true consumes the close event, so the SearchView does not clear its text and
        // dismiss itself.
        searchView?.setOnCloseListener { true }
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem) = true
            // Collapsing the search drops the query so the full list is shown again.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchQuery = ""
                updateList()
                return true
            }
        })
        // The menu is rebuilt from scratch, so the check mark is restored from the stored sort
        // type.
        updateSortIcons(preferences.mapsListSort)
    }

    /**
     * Drops references to menu objects so none are used after the view is gone.
     */
    override fun onDestroyView() {
        sortMenuItems = null
        searchMenuItem = null
        searchView = null
        super.onDestroyView()
    }

    fun updateSortIcons(sortType: ListSortType) {
        // Clears every icon first so only the active sort type carries the check mark.
        sortMenuItems?.run {
            listOf(
                azItem,
                zaItem,
                newestFirstItem,
                oldestFirstItem
            ).forEach { menuItem ->
                menuItem?.setIcon(null)
            }
            when (sortType) {
                ListSortType.SORT_AZ -> azItem
                ListSortType.SORT_ZA -> zaItem
                ListSortType.SORT_NEW_FIRST -> newestFirstItem
                ListSortType.SORT_OLD_FIRST -> oldestFirstItem
            }?.setIcon(R.drawable.ic_check)
        }
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.newest_first -> setSortType(ListSortType.SORT_NEW_FIRST)
            R.id.oldest_first -> setSortType(ListSortType.SORT_OLD_FIRST)
            R.id.az -> setSortType(ListSortType.SORT_AZ)
            R.id.za -> setSortType(ListSortType.SORT_ZA)
            else -> {
            }
        }
        // The sort items are handled above, and their selection is still passed on to super, whose
        // result is returned.
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(getString(R.string.my_maps))
        binding.mapsRecyclerView.adapter = adapter
        binding.addButton.setOnClickListener { AppHelpers.showTextInputDialog(requireContext(), getString(R.string.add_map), "", getString(R.string.map_name), onInput = MyMapsLambda(this, 4)) }
        // Passes the ad view and the billing pro status to loadBanner.
        requireActivity().loadBanner(binding.adView, sharedViewModel.billing.isPro())

        // Each new maps list replaces items and reapplies the current query and sort.
        observeData(viewModel.maps) { list ->
            items = list
            updateList()
        }
        observeData(viewModel.currentMapId) { id ->
            adapter.setCurrentMapId(id)
        }
        observeData(viewModel.loading, MyMapsLambda(this, 1))
        observeData(viewModel.messages, MyMapsLambda(this, 2))
        observeEvent(viewModel.toast) { res ->
            Toast.makeText(requireContext(), res, Toast.LENGTH_SHORT).show()
        }
    }

    fun showMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    fun showMessageRes(resId: Int) = showMessage(getString(resId))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the view model's result handler after the base class has seen
        // them.
        viewModel.resultHandler.onActivityResult(requestCode, resultCode, data)
    }

    companion object
}
