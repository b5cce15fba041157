package com.dallefen.haiker.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dallefen.haiker.model.MapPoint

/**
 * Opens a navigation app with the way to [point]; [mode] 0 asks for walking, 1 for driving, null
 * leaves it to the app. [onResult] hears whether an app took the request.
 */
fun openNavigation(context: Context, point: MapPoint, mode: Int? = null, onResult: (Boolean) -> Unit) {
    val modeParameter = when (mode) {
        0 -> "&mode=w"
        1 -> "&mode=d"
        else -> ""
    }
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${point.latitude},${point.longitude}$modeParameter"))
    val opened = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
    onResult(opened)
}
