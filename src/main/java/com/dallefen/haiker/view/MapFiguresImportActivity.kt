/*
 * Screen for importing map figures from files. onCreate builds the list adapter, wires the
 * buttons, search field and view-model observers, and then starts one import chosen from the
 * launching intent. The view model takes the files and publishes LiveData: uiState fills the
 * adapter and the empty view, selectionState switches the toolbar, and importEvents shows toasts,
 * opens files or closes the screen. The picked figures live in the adapter's figures collection,
 * which is kept in step with each item's isSelected flag and passed back to the view model.
 * onDestroy removes the temporary import folder in the cache directory.
 */
package com.dallefen.haiker.view

import app.maps.ui.MapFigureAdapter
import ads.AdManager
import android.content.ContentResolver
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.db.selectedMap
import com.dallefen.haiker.util.ActivityScopes
import com.dallefen.haiker.util.EmptyStateObserver
import com.dallefen.haiker.vm.MapFigureImportViewModel
import app.dialogs.DialogFactory
import app.maps.ui.SelectionChangedEvent
import app.maps.ui.ShowMapFigureEvent
import com.github.zawadz88.materialpopupmenu.popupMenu
import databinding.MapFiguresImportBinding
import java.io.File
import kotlin.LazyThreadSafetyMode
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MapFiguresImportActivity : BaseActivity() {

    val viewModel: MapFigureImportViewModel by viewModel()
    val preferences: Preferences by inject()

    /**
     * Inflated on first use, which is setContentView in onCreate. NONE skips locking because only
     * the main thread touches it.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { MapFiguresImportBinding.inflate(layoutInflater) }
    /**
     * Assigned in onCreate before any listener or observer can read it. Calling importFigures
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: MapFigureAdapter

    companion object {
        const val initialFlag = 0
    }

    /**
     * Copies the mapFigure of each picked item into a new ArrayList, so the view model gets a list
     * apart from the adapter's collection. With nothing picked, it passes an empty list.
     */
    fun importFigures(ignoreConfirmed: Int) {
        val mapFigures = adapter.figures.map { it.mapFigure }.toList()
        viewModel.importFigureList(ignoreConfirmed, this, ArrayList(mapFigures))
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.title_geo_objects_import)

        AdManager.instance().init(this, null)
        // Closes the screen as soon as the shared abort flag turns true.
        ActivityScopes.getInstance(this).abortLoadingIndicator.observe(this) { aborted ->
            if (aborted) finish()
        }

        val selectedMapId = preferences.selectedMap
        // Read once, so a pro status that changes later does not reach this adapter.
        val isPro = viewModel.billing.isPro()

        adapter = MapFigureAdapter(
            selectedMapId,
            preferences,
            true,
            { event ->
                // The picks are the adapter's figures, which a row's tick has changed; a tap on a row picks or drops it as well.
                if (event is ShowMapFigureEvent) adapter.allItems.first { it.mapFigure === event.figure }.let { if (!adapter.figures.remove(it)) adapter.figures.add(it) }
                // Rebuilds every flag from membership, so isSelected and the picks cannot drift
                // apart. For example, with three items and one pick, only that item ends up true.
                // The lookup above matches by identity and throws if no item holds the event's
                // figure.
                adapter.allItems.forEach { figure -> figure.isSelected = figure in adapter.figures }
                viewModel.selectMutableClickableContentList(adapter.figures)
                MapFiguresImportAction(this, 11)(SelectionChangedEvent(adapter.getMapFigures()))
            },
            this,
            isPro,
        )

        // Captured by the empty-state predicate and set by the selection-state observer, so the
        // predicate returns false while a selection is active.
        var isRefresh = false
        adapter.registerAdapterDataObserver(
            EmptyStateObserver(
                binding.recyclerView,
                binding.emptyView,
            ) { !isRefresh },
        )

        binding.recyclerView.layoutManager =
            when (resources.configuration.orientation) {
                // Landscape shows two columns and any other orientation shows a vertical list.
                Configuration.ORIENTATION_LANDSCAPE -> GridLayoutManager(this, 2)
                else ->
                    LinearLayoutManager(
                        this,
                        RecyclerView.VERTICAL,
                        false,
                    )
            }
        binding.recyclerView.adapter = adapter

        binding.addFilesButton.setOnClickListener { viewModel.pickFiles(this) }
        binding.searchView.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // A null text becomes an empty filter string.
                    adapter.filter(s?.toString() ?: "")
                }
            },
        )

        binding.importButton.setOnClickListener { importFigures(initialFlag) }
        binding.clearButton.setOnClickListener { viewModel.clearSelection(adapter.figures) }
        binding.closeButton.setOnClickListener { finish() }
        binding.moreActionsButton.setOnClickListener { popupMenu(MapFiguresImportAction(this, 2)).show(this, it) }
        // isChecked is read after the click has already toggled it, so it holds the box's new
        // state.
        binding.selectAllCheckbox.setOnClickListener { ImportMenuAction(this, if (binding.selectAllCheckbox.isChecked) 1 else 2)() }
        binding.delete.setOnClickListener { viewModel.removeSelected() }
        binding.settings.setOnClickListener {
            // The picker opens with the view model's current track color.
            DialogFactory.newColorPickerDialog(viewModel.trackColor, R.string.color_picker_title, false)
                .also { it.onColorSelected = MapFiguresImportAction(this, 10) }.show(supportFragmentManager, null)
        }

        viewModel.importEvents.observe(this) { event ->
            when (event) {
                is Calimero.Toast ->
                    Toast
                        .makeText(this, event.msg, Toast.LENGTH_SHORT)
                        .show()
                is Calimero.File -> MimeTypes.openFile(this, File(event.filePath))
                Calimero.FinishActivity -> finish()
            }
        }

        viewModel.events.observe(this, ActivityEventObserver(this, 0))
        viewModel.figures.observe(this) { MapFiguresImportAction(this, 12)(it) }

        // Submits the items first and then drops any pick whose flag is now false, so the
        // selection only keeps items marked selected.
        viewModel.uiState.observe(this) { ui ->
            adapter.submitItems(ui.figures, true)
            adapter.figures.retainAll { it.isSelected }
            binding.importButton.isEnabled = ui.hasSelection
            binding.clearButton.isEnabled = ui.hasSelection

            if (ui.onEmpty) {
                // A total of zero means nothing was imported. Otherwise the search hid every item,
                // for example when 5 figures are loaded and none match the query, which gets the
                // "no matching results" text.
                if (ui.totalFigures == 0) {
                    binding.emptyTitle.text = getString(R.string.no_files_imported)
                    binding.emptyMessage.text = getString(R.string.no_files_imported_message)
                } else {
                    binding.emptyTitle.text = getString(R.string.no_matching_results)
                    binding.emptyMessage.text = getString(R.string.no_matching_results_message)
                }
                binding.emptyView.isVisible = true
                binding.recyclerView.isVisible = false
            } else {
                binding.emptyView.isVisible = false
                binding.recyclerView.isVisible = true
            }
        }

        viewModel.selectionState.observe(this) { sel ->
            isRefresh = sel is ImportSelectionState.Selection
            // Search works only in the Off state. Delete and color settings appear only in the
            // Selection state, which also supplies the title.
            binding.searchView.isEnabled = sel is ImportSelectionState.Off
            binding.delete.isVisible = sel is ImportSelectionState.Selection
            binding.settings.isVisible = sel is ImportSelectionState.Selection
            val title =
                (sel as? ImportSelectionState.Selection)?.title
                    ?: getString(R.string.title_geo_objects_import)
            binding.title.text = title
        }

        viewModel.loading.observe(this) { loading ->
            binding.progressBar.isVisible = loading
        }

        val uriList: ArrayList<Uri>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and later use the typed overload, and older releases use the untyped one.
                intent.getParcelableArrayListExtra("uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("uri")
            }

        // The first matching source wins, in this order: the file_path extra, then VIEW, then
        // SEND, then the uri list. An intent with both a path and a uri list imports only the
        // path.
        try {
            val extractedFilePath = intent.getStringExtra("file_path") ?: ""
            if (extractedFilePath.isNotEmpty()) {
                viewModel.importFile(this, extractedFilePath)
            } else if (intent.action == Intent.ACTION_VIEW) {
                when (intent.scheme) {
                    ContentResolver.SCHEME_CONTENT -> {
                        // A missing data URI throws here and ends in the catch below.
                        val fileUri = requireNotNull(intent.data)
                        viewModel.importUris(this, listOf(fileUri))
                    }
                    ContentResolver.SCHEME_FILE -> {
                        // A missing path is passed on as an empty string.
                        val fileSchemePath = intent.data?.path ?: ""
                        viewModel.importFile(this, fileSchemePath)
                    }
                    else -> showError(R.string.failed_to_load_data)
                }
            } else if (intent.action == Intent.ACTION_SEND) {
                // Only the first clip item is imported. If the clip data, the item or its URI is
                // missing, an error is shown instead.
                intent.clipData?.getItemAt(0)?.uri?.let { u ->
                    viewModel.importUris(this, listOf(u))
                } ?: showError(R.string.failed_to_load_data)
            } else if (uriList != null) {
                viewModel.importUris(this, uriList)
            } else {
                showError(R.string.failed_to_load_data)
            }
        } catch (e: Exception) {
            Logger.logException(e)
            showError(R.string.failed_to_load_data)
        }
    }

    private fun showError(message: Int) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    /**
     * Public entry point to the long error toast.
     */
    fun showMessage(message: Int) = showError(message)

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Runs on every destroy, so the folder is removed each time the activity is torn down,
            // including rotation.
            File(cacheDir.path + "/tempImportFiles").deleteRecursively()
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }
}
