/*
 * A custom view that draws a full-saturation color board, with hue running 0–360 from left to
 * right and brightness running from 1 at the top to 0 at the bottom, and lets a touch pick a
 * color. onSizeChanged rebuilds the bitmap for the current size. Touches and setIndicatorFromColor
 * both move a ring indicator, and only touches call onColorChanged. A color set before layout
 * waits in pendingColor until onSizeChanged can place it.
 */
package com.dallefen.haiker.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class InteractiveColorBoardView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Stays null until the view first gets a non-zero size.
     */
    private var bitmap: Bitmap? = null
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bounds = RectF()

    private var indicatorX = 0f
    private var indicatorY = 0f
    private var hasIndicator = false

    /**
     * A thin black ring is drawn over a wider white ring of the same radius, so the indicator
     * shows on both light and dark areas.
     */
    private val outerRingPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = 4f
                color = Color.WHITE
            }

    private val innerRingPaint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = 2f
                color = Color.BLACK
            }

    /**
     * Holds a color requested while the view was 1 px or smaller in either direction.
     */
    private var pendingColor: Int? = null

    var onColorChanged: ((Int) -> Unit)? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap is stretched into bounds, which match the view size.
        bitmap?.let { bitmap -> canvas.drawBitmap(bitmap, null, bounds, bitmapPaint) }
        if (hasIndicator) {
            canvas.drawCircle(indicatorX, indicatorY, 10f, outerRingPaint)
            canvas.drawCircle(indicatorX, indicatorY, 10f, innerRingPaint)
        }
    }

    override fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(width, height, oldw, oldh)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        if (width > 0 && height > 0) {
            bitmap =
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                        val pixels = IntArray(width * height)
                        for (y in 0 until height) {
                            for (x in 0 until width) {
                                // Dividing by width - 1 puts the rightmost column at hue 360; for
                                // example, width 361 and x = 180 give hue 180. coerceAtLeast(1)
                                // avoids dividing by zero when the width is 1.
                                val hue = (x.toFloat() / (width - 1).coerceAtLeast(1)) * 360f
                                // The top row has brightness 1 and the bottom row 0, which is
                                // black.
                                val value = 1f - (y.toFloat() / (height - 1).coerceAtLeast(1))
                                val hsv = floatArrayOf(hue, 1f, value)
                                pixels[y * width + x] = Color.HSVToColor(hsv)
                            }
                        }
                        // A single call writes the whole array, with a row stride equal to the
                        // width.
                        setPixels(pixels, 0, width, 0, 0, width, height)
                    }
            invalidate()
        }

        // Runs after the bitmap is built, so the pending color is mapped using the new width and
        // height.
        pendingColor?.let {
            updateIndicatorFromColor(it)
            pendingColor = null
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops parent views from taking over the drag while the finger is down.
                parent?.requestDisallowInterceptTouchEvent(true)
                // Clamping keeps drags outside the view pinned to its edge pixels.
                val x = event.x.coerceIn(0f, (width - 1).toFloat())
                val y = event.y.coerceIn(0f, (height - 1).toFloat())

                indicatorX = x
                indicatorY = y
                hasIndicator = true

                // Uses the same mapping as the bitmap, so the reported color matches the pixel
                // under the finger.
                val hue = (x / (width - 1).coerceAtLeast(1)) * 360f
                val value = 1f - (y / (height - 1).coerceAtLeast(1))
                val color = Color.HSVToColor(floatArrayOf(hue, 1f, value))
                onColorChanged?.invoke(color)
                invalidate()
                // Returning true consumes DOWN, which is what lets the following MOVE events
                // arrive.
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                super.onTouchEvent(event)
            }
            else -> super.onTouchEvent(event)
        }
    }

    fun setIndicatorFromColor(color: Int) {
        // Before layout the width is 0, so the color is parked in pendingColor instead of being
        // mapped to a bogus position.
        if (width <= 1 || height <= 1) {
            pendingColor = color
        } else {
            updateIndicatorFromColor(color)
        }
    }

    private fun updateIndicatorFromColor(color: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val w = (width - 1).coerceAtLeast(1)
        val h = (height - 1).coerceAtLeast(1)
        // This reverses the board mapping and ignores saturation. Pure red, with hue 0 and
        // brightness 1, lands top-left. A mid gray has hue 0 and brightness of about 0.5, so it
        // lands on the left edge, halfway down.
        indicatorX = ((hsv[0] / 360f) * w).coerceIn(0f, w.toFloat())
        indicatorY = ((1f - hsv[2]) * h).coerceIn(0f, h.toFloat())
        hasIndicator = true
        invalidate()
    }
}
