/*
 * Hides the screenshot overlay, then launches an activity with the cached image path, or shows a
 * message when there is none.
 */
package com.dallefen.haiker.view

import android.content.Intent

import com.dallefen.haiker.R

import java.io.File

import views.animateGone

/**
 * A null file means no image file is present.
 */
internal suspend fun MapFragment.showScreenshot(cacheImageFile: File?) {
    animateGone(binding.screenshotOverlay, false)

    if (cacheImageFile != null) {
        val context = requireContext()
        // The activity is addressed by a class name string, so nothing checks at compile time that
        // it exists.
        val intent = Intent().setClassName(context, "com.dallefen.draw.ScreenshotActivity")
        intent.putExtra("image", cacheImageFile.absolutePath)
        startActivity(intent)
    } else {
        showMessage(R.string.enable_view_feature)
    }
}
