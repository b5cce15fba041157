package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap

/** Bitmaps of waypoint icons as the icon picker stores them. */
object RecordingStartedState {
    /** The bitmap of [icon]: "text" gives a label with [text], "downloaded/..." a downloaded file, else an assets path. */
    fun createIconBitmap(context: Context, icon: String, text: String): Bitmap = when {
        icon == "text" -> IconBitmaps.fromText(context, text, false)
        icon.startsWith("downloaded/") -> IconBitmaps.fromDownloaded(context, icon, text)
        else -> IconBitmaps.fromPath(context, icon)
    }
}
