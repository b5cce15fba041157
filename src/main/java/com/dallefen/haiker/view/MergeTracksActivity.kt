/*
 * Shows the tracks named by the intent's "track_id" list so the user can reorder them by
 * long-press drag, swipe them, and merge them into one named track, with a map of the tracks
 * alongside. The track ids go to the view model's loadTracks, and the observed tracks feed
 * TrackAdapter. The merge button passes the adapter's current order to mergeTracks. Once the map
 * is ready, a TrackMapController is built and observes the view model's mapTracks and state. The
 * suppression lets this file call the gesture library's internal LayoutFlags.getDragFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dallefen.haiker.view

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.vm.MergeTracksVM
import com.google.android.gms.maps.SupportMapFragment
import com.thesurix.gesturerecycler.LayoutFlags
import databinding.ActivityMergeTracksBinding
import drag.DragStartListener
import gesture.GestureCallback
import listener.TrackItemCallback
import com.google.android.gms.maps.OnMapReadyCallback
import mapview.TrackMapController
import com.dallefen.haiker.util.AppHelpers
import com.dallefen.haiker.view.ObserverFunctionAdapter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.TrackAdapter

class MergeTracksActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Koin supplies the view model for this activity, so it outlives configuration changes.
     */
    val viewModel: MergeTracksVM by viewModel()

    val preferences: Preferences by inject()

    /**
     * The binding is inflated on first use, which is setContentView in onCreate; NONE skips
     * locking because only main-thread code touches it here.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMergeTracksBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The nullable cast tolerates a missing fragment, but then onMapReady never runs and the
        // map button gets no listener.
        val figureEditMapFragment = supportFragmentManager.findFragmentById(R.id.figureEditMapFragment) as SupportMapFragment?
        figureEditMapFragment?.getMapAsync(this)

        val adapter = TrackAdapter()
        adapter.itemCallback = TrackItemCallback(adapter, 28, this, false)
        binding.trackList.adapter = adapter

        val recyclerView = binding.trackList
        require(recyclerView.adapter is TrackAdapter) {
            "RecyclerView does not have adapter that extends " + TrackAdapter::class.java.name
        }
        // The layout manager is never set in code, so it must come from the layout; without one
        // this throws IllegalArgumentException.
        requireNotNull(recyclerView.layoutManager) {
            "No layout manager for RecyclerView. Provide custom flags or attach layout manager to RecyclerView."
        }
        val gestureAdapter = recyclerView.adapter as TrackAdapter
        val callback = GestureCallback(gestureAdapter)
        callback.swipeEnabled = true
        callback.longPressDragEnabled = true
        gestureAdapter.manualDragEnabled = true
        gestureAdapter.notifyDataSetChanged()

        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerView)

        // Gives the adapter the touch helper, so it can start a drag directly as well as by long
        // press.
        gestureAdapter.dragListener = DragStartListener(touchHelper, 15)

        // The drag flags below follow the layout manager type; GridLayoutManager is tested before
        // LinearLayoutManager because it is a subclass and would otherwise get linear flags.
        callback.swipeFlags = 12

        // LayoutFlags.getDragFlags is internal to the gesture library
        callback.dragFlags = when (val lm = recyclerView.layoutManager!!) {
            is GridLayoutManager -> LayoutFlags.GRID.getDragFlags(lm)
            is LinearLayoutManager -> LayoutFlags.LINEAR.getDragFlags(lm)
            is StaggeredGridLayoutManager -> LayoutFlags.STAGGERED.getDragFlags(lm)
            else -> throw IllegalArgumentException("Unsupported layout type.")
        }

        binding.mergeButton.setOnClickListener {
            // The adapter's current order, after any drags or swipes, is what gets merged, under the
            // name asked for here; the activity closes when the merge is saved (MergeFinished).
            AppHelpers.showTextInputDialog(this, getString(R.string.merge), "", getString(R.string.merge_track_name)) { name ->
                viewModel.mergeTracks(this, adapter.getData(), name, binding.deleteOriginals.isChecked)
            }
        }
        binding.cancelButton.setOnClickListener {
            // Closes the activity without merging anything.
            finish()
        }
        viewModel.events.observe(this, ActivityEventObserver(this, 1))

        viewModel.tracks.observe(this, ObserverFunctionAdapter(ContextCallback(7, adapter, this), 6))
        // Android 13 (API 33) and later use the typed getSerializableExtra; older versions use the
        // untyped form. With no intent or no extra, loadTracks gets an empty list.
        viewModel.loadTracks(intent?.let {
            (if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializableExtra("track_id", ArrayList::class.java) as ArrayList<String>?
            } else {
                // The safe cast yields null if the extra has some other type, which also ends in
                // the empty list.
                it.getSerializableExtra("track_id") as? java.util.ArrayList<String>
            }) as java.util.ArrayList<String>?
        } ?: emptyList())

    }

    /** Shows why the merge failed. */
    fun display(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    override fun onMapReady(owner: com.google.android.gms.maps.GoogleMap) {
        val lifecycleOwner = this
        // The map type comes from the stored preference.
        TrackMapController(this, owner, preferences.selectedMapType, preferences, null, null, null, null, null, null, null, null, null).also {
            viewModel.mapTracks.observe(lifecycleOwner, ObserverFunctionAdapter({ items: List<com.dallefen.haiker.model.Track> ->
                it.showTracks(items)
            }, 6))
            viewModel.state.observe(lifecycleOwner, ObserverFunctionAdapter(ContextCallback(6, it, this), 6))
        }.also { mapController ->
            binding.mapButton.setOnClickListener {
                // Until the map is ready this listener is not set, so the button does nothing.
                mapController.fitTracks()
            }
        }
    }
}
