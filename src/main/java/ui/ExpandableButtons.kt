/*
 * Child 0 toggles the rest: a tap shows or hides every later child. The expanded state is not
 * stored but read back from those children's visibility. MapControls adds a lazy binding of its
 * five buttons by id.
 */
package ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.dallefen.haiker.R
import com.dallefen.haiker.databinding.MapControlsBinding
import com.dallefen.haiker.databinding.requireChild

/** A column of buttons whose first child opens and closes the others. */
open class ExpandableButtons(context: Context, attributes: AttributeSet?) : LinearLayout(context, attributes) {

    /**
     * The listener is set here because the children exist only once inflation has finished. A
     * layout with no children gets no toggle.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        getChildAt(0)?.setOnClickListener { if (isExpanded()) collapse() else expand() }
    }

    /**
     * One visible later child is enough to count as expanded, so the next tap collapses them all.
     */
    fun isExpanded() = (1 until childCount).any { getChildAt(it).visibility == View.VISIBLE }

    fun expand() = (1 until childCount).forEach { getChildAt(it).visibility = View.VISIBLE }

    fun collapse() = (1 until childCount).forEach { getChildAt(it).visibility = View.GONE }
}

/** The map's zoom, map type, screenshot and visibility buttons. */
class MapControls(context: Context, attributes: AttributeSet?) : ExpandableButtons(context, attributes) {
    val binding by lazy {
        MapControlsBinding(
            requireChild(R.id.zoomInButton),
            requireChild(R.id.zoomOutButton),
            requireChild(R.id.mapTypeButton),
            requireChild(R.id.screenshotButton),
            requireChild(R.id.visibilityButton),
        )
    }
}
