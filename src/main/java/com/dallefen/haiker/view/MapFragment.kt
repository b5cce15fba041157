package com.dallefen.haiker.view

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences
import com.dallefen.haiker.util.GpsDataLookup
import com.dallefen.haiker.util.LocationHelper
import com.dallefen.haiker.util.PhotoManager
import com.dallefen.haiker.util.ThemeManager
import com.dallefen.haiker.vm.MapViewModel2
import com.dallefen.haiker.vm.PurchaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.io.FileOutputStream

class MapFragment : Fragment() {

    private val preferences: Preferences by inject()
    private val appPreferences: AppPreferences by inject()
    private val locationHelper: LocationHelper by inject()
    private val themeManager: ThemeManager by inject()
    private val gpsDataLookup: GpsDataLookup by inject()
    private val photoManager: PhotoManager by inject()

    private val sharedViewModel: PurchaseViewModel by sharedViewModel()

    private val mapViewModel: MapViewModel2 by viewModel()

    // Writes the screenshot to a temporary PNG file and shows it on the main thread
    private fun doScreenshot(screenshot: Bitmap?) {
        // Runs on the IO dispatcher so compression and file writes stay off the main thread; only
        // showScreenshot is switched back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // Stays null if any step fails, so showScreenshot always runs and receives null on
            // failure.
            var imageFile: File? = null

            try {
                val context = requireContext()
                // A null screenshot throws here; the outer catch logs it and imageFile stays null.
                val bitmap = screenshot!!

                // Create screenshot file
                imageFile = File.createTempFile(
                    System.currentTimeMillis().toString(),
                    ".png",
                    context.cacheDir
                )

                // Save screenshot to file
                try {
                    val outputStream = FileOutputStream(imageFile)
                    // PNG is lossless, so the quality value 75 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream)
                    outputStream.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The temp file already exists, so the reference is cleared to keep a partly
                    // written file from being shown.
                    imageFile = null
                }

            } catch (e: Exception) {
                Logger.log(e)
            }

            // Show saved screenshot
            withContext(Dispatchers.Main) {
                showScreenshot(imageFile)
            }
        }
    }
}
