package com.dallefen.haiker.view

import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.map.MapLayerManager
import app.maps.ui.WayPointCopyAdapter
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.selectedMap
import com.dallefen.haiker.vm.ListTrackPoint
import com.dallefen.haiker.vm.TextMessage
import core.Event
import com.dallefen.haiker.vm.TrackPointsVM
import com.google.android.gms.maps.MapView
import databinding.TrackPointsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.core.view.isVisible

/**
 * The points of one track (intent extra "track_id"): pick points, delete them (the track keeps
 * the points its type needs), undo, show them on the map, export the track. Leaving the screen
 * saves a changed track and answers RESULT_OK with the track_id.
 */
class TrackPointsActivity : BaseActivity() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val viewModel: TrackPointsVM by viewModel()
    val preferences: Preferences by inject()
    val binding by lazy(LazyThreadSafetyMode.NONE) { TrackPointsBinding.bind(layoutInflater.inflate(R.layout.activity_track_points, null, false)) }
    lateinit var adapter: WayPointCopyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        adapter = WayPointCopyAdapter(TrackPointsMenuAction(this, 1))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.showOnMapButton.setOnClickListener(TrackPointsClickListener(this, 0))
        binding.closeSelectionButton.setOnClickListener(TrackPointsClickListener(this, 1))
        binding.exportButton.setOnClickListener(TrackPointsClickListener(this, 2))
        binding.backButton.setOnClickListener(TrackPointsClickListener(this, 3))
        binding.deleteButton.setOnClickListener(TrackPointsClickListener(this, 4))
        binding.selectAllCheckBox.setOnClickListener(TrackPointsClickListener(this, 5))
        binding.optionsButton.setOnClickListener(TrackPointsClickListener(this, 6))
        binding.undoButton.setOnClickListener { viewModel.undoDeletion(this) }

        viewModel.loading.observe(this) { TrackPointsMenuAction(this, 0)(it) }
        viewModel.trackState.observe(this) { TrackPointsMenuAction(this, 6)(it.points) }
        viewModel.shownPoints.observe(this) { points ->
            findViewById<MapView>(R.id.map).getMapAsync { map ->
                MapLayerManager.zoomToPoints(MapLayerManager(this, map, preferences.selectedMap, preferences), points.map { it.geoPoint }, false)
            }
        }
        // ActivityEventObserver kind 2 saves and loads; the messages it does not know are shown here.
        viewModel.events.observe(this) { event ->
            val content = event.content
            if (content is TextMessage) Toast.makeText(this, content.message, Toast.LENGTH_LONG).show()
            else ActivityEventObserver(this, 2).onChanged(content?.let { Event(it) })
        }
        setSelectionMode(false)
        if (savedInstanceState == null) viewModel.load(intent.getStringExtra("track_id") ?: "", this)
    }

    /** In selection mode the selection's actions show; leaving it drops the selection. */
    fun setSelectionMode(on: Boolean) {
        binding.selectionGroup.isVisible = on
        binding.toolbarGroup.isVisible = !on
        if (!on) {
            adapter.selectedItems.clear()
            binding.selectAllCheckBox.isChecked = false
            viewModel.selectedPoints.value = emptyList()
            adapter.notifyDataSetChanged()
        }
    }

    /** Switches the list's range selection: a long press picks every point up to the first picked one. */
    fun setProState(enabled: Boolean) {
        adapter.enabled = enabled
        adapter.rangeSelection = enabled
    }

    /** Shows the loaded track's points in the list. */
    fun display(points: List<ListTrackPoint>) = TrackPointsMenuAction(this, 6)(points)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val track = viewModel.trackState.value?.track
        if (track != null && track.hashCode() != viewModel.trackHash) viewModel.saveTrack() else super.onBackPressed()
    }
}
