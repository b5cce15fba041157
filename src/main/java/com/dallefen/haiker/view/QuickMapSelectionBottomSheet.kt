package com.dallefen.haiker.view

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.maps.ui.ViewModelInitializer
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Lists the maps of the "maps" argument, the one with "current_map_id" marked. A tapped map goes to
 * [onMapSelected] as MapSelected (UiCallback 1), then the sheet closes.
 */
class QuickMapSelectionBottomSheet : BottomSheetDialogFragment(R.layout.bottom_sheet_quick_map_selection) {

    var onMapSelected: ((Any) -> Any)? = null

    private val adapter by lazy(LazyViewModelInitializer(this, 2))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val listAdapter = adapter as ViewModelInitializer
        @Suppress("UNCHECKED_CAST")
        listAdapter.maps.addAll(BundleCompat.getSerializable(requireArguments(), "maps", ArrayList::class.java) as List<MyMap>)
        view.findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = listAdapter
        }
    }

    companion object
}
