package com.dallefen.haiker.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import java.io.File

/** Bitmaps of waypoint icons: an asset, a downloaded file, or a text label. */
object IconBitmaps {
    /** The icon at an assets path such as "icons/basic/pin.png". */
    fun fromPath(context: Context, path: String): Bitmap =
        context.assets.open(path).use { BitmapFactory.decodeStream(it) }

    /** A downloaded icon: [path] ("downloaded/...") is under the app's files folder; [text] stands in when it can't be read. */
    fun fromDownloaded(context: Context, path: String, text: String): Bitmap =
        BitmapFactory.decodeFile(File(context.filesDir, path).path) ?: fromText(context, text, false)

    /** [text] on a white label with a dark outline, bold when [isTitle]. */
    fun fromText(context: Context, text: String, isTitle: Boolean): Bitmap {
        val density = context.resources.displayMetrics.density
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 14f * density
            color = Color.BLACK
            typeface = if (isTitle) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        val padding = 4f * density
        val width = (paint.measureText(text) + 2 * padding).toInt().coerceAtLeast(1)
        val height = (paint.fontSpacing + 2 * padding).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val border = Paint().apply { style = Paint.Style.STROKE; color = Color.DKGRAY; strokeWidth = density }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), border)
        canvas.drawText(text, padding, padding - paint.ascent(), paint)
        return bitmap
    }

    /** A waypoint's icon: a text label, a downloaded file or an asset, as the icon picker shows them. */
    fun createIconBitmap(context: Context, icon: String, text: String): Bitmap = when {
        icon == "text" -> fromText(context, text, false)
        icon.startsWith("downloaded/") -> fromDownloaded(context, icon, text)
        else -> fromPath(context, icon)
    }

    fun createLabelIcon(context: Context, icon: String, text: String): Bitmap = createIconBitmap(context, icon, text)

    /** As [createLabelIcon], with a text label set in bold. */
    fun createTitleIcon(context: Context, icon: String, text: String): Bitmap =
        if (icon == "text") fromText(context, text, true) else createIconBitmap(context, icon, text)
}
