/*
 * Lists the offline map files of the app's maps folder and lets the user pick, delete or add one.
 * A tap or a successful add goes through onMapSelected, which stores the path in
 * Preferences.offlineMapPath, returns it as the result's "path" extra and closes the screen. A
 * delete removes the file, clears that preference if it pointed at the file, and rebuilds the
 * list. An added file comes from the system document picker, whose answer arrives in
 * onActivityResult; it is copied into the maps folder off the main thread before being selected.
 */
package com.dallefen.haiker.wrappers.mapsforge.offline

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.maps.ui.OfflineMapAdapter
import base.BaseActivity
import com.dallefen.haiker.R
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.view.MapSelectionActionHandler
import com.dallefen.haiker.view.ProDisabledViewModel
import databinding.DownloadOfflineMapBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.android.ext.android.inject
import java.io.File

/**
 * The offline map files (MapFragment starts it with [requestCode]): the files in the app's maps folder, a
 * file added from the document picker is copied there. The tapped or added file becomes
 * Preferences.offlineMapPath and comes back as the result's "path".
 */
class DownloadOfflineMapActivity : BaseActivity(), MapSelectionActionHandler {

    val preferences: Preferences by inject()

    /**
     * Created on first access, which is the setContentView call in onCreate;
     * LazyThreadSafetyMode.NONE takes no lock, so it is read only from the main thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ProDisabledViewModel(this, 5).invoke() as DownloadOfflineMapBinding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.addButton.setOnClickListener {
            // Any MIME type is allowed because the extension is fixed afterwards in copyMapFile;
            // the answer comes back under PICK_MAP_FILE.
            startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), PICK_MAP_FILE)
        }
        showMaps()
    }

    private fun showMaps() {
        // The folder is read again on each call, so after a delete the new adapter no longer holds
        // the removed file.
        val maps = OfflineMapManager.mapFiles(this)
        binding.recyclerView.adapter = OfflineMapAdapter(preferences.offlineMapPath, maps, this)
        binding.emptyView.isVisible = maps.isEmpty()
    }

    override fun onMapSelected(path: String) {
        // Stored before finishing, so the choice is kept even when the caller ignores the result.
        preferences.offlineMapPath = path
        setResult(Activity.RESULT_OK, Intent().putExtra("path", path))
        finish()
    }

    override fun onMapDeleted(path: String) {
        File(path).delete()
        // Keeps the preference from naming a file that no longer exists.
        if (preferences.offlineMapPath == path) preferences.offlineMapPath = ""
        showMaps()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, a cancelled picker or an answer without a URI leave the screen as
        // it is.
        if (requestCode != PICK_MAP_FILE || resultCode != Activity.RESULT_OK || uri == null) return
        binding.progressLayout.root.isVisible = true
        lifecycleScope.launch {
            // Any failure of the copy is logged and becomes null, so it ends in the toast below
            // rather than an uncaught exception.
            val file = withContext(Dispatchers.IO) {
                try {
                    copyMapFile(uri)
                } catch (exception: Exception) {
                    Logger.logException(exception)
                    null
                }
            }
            binding.progressLayout.root.isVisible = false
            if (file == null) {
                Toast.makeText(this@DownloadOfflineMapActivity, R.string.offline_maps_add_failed, Toast.LENGTH_LONG).show()
            } else {
                // Selecting the copy finishes the screen with its path, like a tap on a listed
                // file.
                onMapSelected(file.path)
            }
        }
    }

    /** Copies the picked document into the maps folder under its own name, as a .map file. */
    private fun copyMapFile(uri: Uri): File {
        // The picker's display name is used when the provider gives one, otherwise the URI's last
        // segment after its last '/'.
        val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment!!.substringAfterLast('/')
        // "alps" becomes "alps.map" and "alps.map" is kept as is; mkdirs creates the folder on
        // first use, and a file of the same name is overwritten.
        val file = File(OfflineMapManager.mapsFolder(this).apply { mkdirs() }, if (name.endsWith(".map")) name else "$name.map")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    companion object {
        /** The map screen's request code for this screen. */
        const val requestCode = 47131

        private const val PICK_MAP_FILE = 47132
    }
}
