package app.dialogs

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.ViewBindingTriple
import app.maps.ui.ItemClickHandler
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

/**
 * RecyclerView adapter that shows one swatch per entry of colors and marks the entry equal to
 * selectedColor with a check image. Each row's root gets an ItemClickHandler built from the
 * adapter, that row's color and its holder, so clicks are handled there rather than here.
 */
class ColorSwatchAdapter(
    @JvmField
    val colors: List<Int>,
    @JvmField
    var selectedColor: Int,
    @JvmField
    val listener: ColorPickerCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131492959, parent, false)
        // missingId always holds the ID of the lookup in progress, so whichever ImageView is
        // absent is the one named in the thrown exception.
        var missingId = 2131296417
        val checkView = ViewBindings.findChildViewById<View>(view, 2131296417) as ImageView?
        if (checkView != null) {
            missingId = 2131297083
            val swatchView = ViewBindings.findChildViewById<View>(view, 2131297083) as ImageView?
            if (swatchView != null) {
                val binding = ViewBindingTriple(view as FrameLayout, checkView, swatchView)
                return ColorSwatchViewHolder(this@ColorSwatchAdapter, binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val swatchHolder = holder as ColorSwatchViewHolder
        val color = colors[position]
        // Matching is by color value, not position, so if colors holds the same value twice, both
        // rows show the check.
        val isSelected = colors[position] == selectedColor
        val binding = swatchHolder.binding
        // A drawable is fetched on every bind and given this row's color before it becomes the
        // swatch background.
        val drawable = ContextCompat.getDrawable((binding.first as FrameLayout).context, 2131230847) as GradientDrawable
        drawable.setColor(color)
        (binding.third as ImageView).background = drawable
        (binding.second as ImageView).isVisible = isSelected
        val root: View = binding.first as FrameLayout
        // The listener is replaced on every bind so a recycled row reports the color it now shows.
        root.setOnClickListener(ItemClickHandler(swatchHolder.adapter, color, swatchHolder))
    }

    override fun getItemCount(): Int = colors.size
}
