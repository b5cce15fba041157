package ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** An image button that writes its android:text over its image (placeholder art's word), a word a line. */
class LabelledImageButton(context: Context, attributes: AttributeSet?) : AppCompatImageButton(context, attributes) {
    private val label = Label(this, attributes)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        label.draw(canvas)
    }
}

/** A floating action button that writes its android:text over its image, as [LabelledImageButton]. */
class LabelledFab(context: Context, attributes: AttributeSet?) : FloatingActionButton(context, attributes) {
    private val label = Label(this, attributes)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        label.draw(canvas)
    }
}

/** Black bold lines on a white halo, centred on [view]. */
private class Label(private val view: View, attributes: AttributeSet?) {
    private val lines = view.context.obtainStyledAttributes(attributes, intArrayOf(android.R.attr.text)).run {
        (getText(0) ?: "").split(' ').also { recycle() }
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 10 * view.resources.displayMetrics.scaledDensity
        typeface = Typeface.DEFAULT_BOLD
        color = Color.BLACK
    }
    private val halo = Paint(fill).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * view.resources.displayMetrics.density
        color = Color.WHITE
    }

    fun draw(canvas: Canvas) {
        var y = (view.height - fill.fontSpacing * lines.size) / 2 - fill.ascent()
        for (line in lines) {
            canvas.drawText(line, view.width / 2f, y, halo)
            canvas.drawText(line, view.width / 2f, y, fill)
            y += fill.fontSpacing
        }
    }
}
