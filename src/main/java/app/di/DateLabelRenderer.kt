/*
 * Builds a balloon label bitmap: a filled rounded rectangle with a centered triangular tail below
 * it. Inside is a centered speed line and, when a time is given, a date line and a time line above
 * it. renderTimeLabel checks the LRU cache first. On a miss it formats the strings, measures them
 * to size the balloon, draws the shape and text, and caches the result. Speed text comes from a
 * formatter built lazily over preferences from the application context.
 */
package app.di

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.util.LruCache

import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.AppPreferences

import core.ViewModelStores

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders balloon-shaped label bitmaps showing an optional date and time
 * above a formatted value, cached per time and value.
 */
object DateLabelRenderer {

    /**
     * Android LruCache counts each entry as 1 by default, so up to 30 bitmaps are kept, and
     * callers receive the cached instance itself.
     */
    val bitmapCache = LruCache<LabelKey, Bitmap>(30)
    val preferencesLazy = lazy { Preferences(ViewModelStores.appContext()) }
    val formatterLazy = lazy { AppPreferences(preferencesLazy.value) }

    fun renderTimeLabel(
        context: Context,
        time: Date?,
        speed: Double
    ): Bitmap {
        val timeMs = time?.time
        // Only the time in milliseconds (null when absent) and the speed form the key, so a hit
        // skips all formatting and drawing for any context passed.
        val key = LabelKey(timeMs, speed)
        bitmapCache[key]?.let { return it }

        // A new SimpleDateFormat is made on each miss, with the default locale and time zone;
        // dateStr and timeStr are null exactly when time is null.
        val dateStr = time?.let {
            SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.getDefault()
            ).format(it)
        }
        val timeStr = time?.let {
            SimpleDateFormat(
                "HH:mm:ss",
                Locale.getDefault()
            ).format(it)
        }
        val speedStr = formatterLazy.value.format(speed)

        // The base size is 30% of a dimension resource in pixels, e.g. 100 px gives 30 px for time
        // and speed and 15 px for the date.
        val textSize = (context.resources.getDimensionPixelSize(2131165343) * 0.3f)
        val paintDate = Paint().apply {
            color = Color.WHITE
            this.textSize = textSize / 2f
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT
            isAntiAlias = true
        }
        val paintTime = Paint().apply {
            color = Color.WHITE
            this.textSize = textSize
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }
        val paintSpeed = Paint().apply {
            color = Color.WHITE
            this.textSize = textSize
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
            isAntiAlias = true
        }

        // The widest line plus 10%, with absent lines counting as 0.
        val maxTextWidth = maxOf(
            if (dateStr != null) paintDate.measureText(dateStr) * 1.1f else 0f,
            if (timeStr != null) paintTime.measureText(timeStr) * 1.1f else 0f,
            paintSpeed.measureText(speedStr) * 1.1f
        )
        var dateHeight = 0
        var timeHeight = 0
        val speedBounds = android.graphics.Rect()
        val boundsRect = android.graphics.Rect()
        if (dateStr != null) {
            paintDate.getTextBounds(
                dateStr,
                0,
                dateStr.length,
                boundsRect
            )
            dateHeight = boundsRect.height()
        }
        if (timeStr != null) {
            paintTime.getTextBounds(
                timeStr,
                0,
                timeStr.length,
                speedBounds
            )
            timeHeight = speedBounds.height()
        }
        paintSpeed.getTextBounds(
            speedStr,
            0,
            speedStr.length,
            speedBounds
        )
        val speedHeight = speedBounds.height()

        // 6 dp in pixels, e.g. 12 px at density 2; it is also the gap between lines and the corner
        // radius.
        val padding = (6 * context.resources.displayMetrics.density)
        // At least 80% of the same dimension: 50 px of text plus 24 px padding gives 74, so a 100
        // px dimension yields 80.
        val width =
            maxOf(
                maxTextWidth + (2 * padding),
                context.resources.getDimensionPixelSize(2131165343) * 0.8f
            )

        // With a time there are four paddings (top, two gaps, bottom): 12 px padding and heights
        // 10, 20 and 20 give 98.
        val height = if (time != null)
            (padding * 4 + dateHeight + timeHeight + speedHeight)
        else (padding * 2 + speedHeight)

        val tailHeight = (15 * context.resources.displayMetrics.density)
        val tailWidth = (20 * context.resources.displayMetrics.density)

        val bitmap = Bitmap.createBitmap(
            width.toInt(),
            (height + tailHeight).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        val rectHeight = height

        val backgroundPaint = Paint().apply {
            color = Color.parseColor("#2196F3")
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        val path = Path()
        val rect = RectF(0f, 0f, width, rectHeight)
        val cornerRadius = padding
        val roundRectPath = Path()
        roundRectPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
        path.addPath(roundRectPath)

        // The tail is centered: with width 80 and a 40 px tail it spans x 20 to 60, with its tip
        // at 40.
        val tailStartX = (width - tailWidth) / 2f
        val tailEndX = tailStartX + tailWidth
        val tailMidX = tailWidth / 2f + tailStartX

        path.moveTo(tailStartX, rectHeight)
        path.lineTo(tailMidX, rectHeight + tailHeight)
        path.lineTo(tailEndX, rectHeight)
        path.close()

        canvas.drawPath(path, backgroundPaint)

        paintDate.textAlign = Paint.Align.CENTER
        paintTime.textAlign = Paint.Align.CENTER
        paintSpeed.textAlign = Paint.Align.CENTER

        val centerX = width / 2f
        // yPosition is each line's baseline: with the numbers above, the date sits at 22, the time
        // at 54 and the speed at 86, leaving 12 px above the rectangle's bottom at 98.
        var yPosition = padding
        if (time != null) {
            yPosition += dateHeight
            // dateStr and timeStr are non-null here because both derive from this same non-null
            // time.
            canvas.drawText(dateStr!!, centerX, yPosition, paintDate)
            yPosition += padding + timeHeight
            canvas.drawText(timeStr!!, centerX, yPosition, paintTime)
            yPosition += padding + speedHeight
        } else {
            yPosition += speedHeight
        }
        canvas.drawText(speedStr, centerX, yPosition, paintSpeed)

        bitmapCache.put(key, bitmap)
        return bitmap
    }

}
