package com.dallefen.haiker.view

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.File
import java.io.FileOutputStream

    // The MapFragment class stands in MapFragment.kt; this file adds its screenshot writer.
    // Writes the screenshot to a temporary PNG file and shows it on the main thread
    fun MapFragment.doScreenshot(screenshot: Bitmap?) {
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
                Logger.logException(e)
            }

            // Show saved screenshot
            withContext(Dispatchers.Main) {
                showScreenshot(imageFile)
            }
        }
    }
