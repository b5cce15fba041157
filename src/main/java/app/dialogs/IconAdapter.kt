/*
 * Feeds a RecyclerView of icon choices, where each item shows a bitmap, highlights the selected
 * icon and marks locked icons. Items are icon path strings. Binding loads each bitmap through
 * IconBitmaps and decides at that moment, from isPro and the path prefix, whether the item is
 * enabled. A click goes to an IconClickListener built with that enabled flag, the adapter and the
 * icon.
 */
package app.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import bindings.PickerBinding
import com.dallefen.haiker.R
import com.dallefen.haiker.util.IconBitmaps
import androidx.viewbinding.ViewBindings
import androidx.core.view.isVisible

class IconAdapter(val context: Context,
    val selectedIcon: String?,
    val isPro: Boolean,
    val icons: List<*>,
    val listener: IconPickListener
) : RecyclerView.Adapter<IconViewHolder>() {

    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493103, parent, false)
        // Bind the item's views; missingId tracks the view that failed to bind
        var missingId = 2131296504
        val selection = ViewBindings.findChildViewById<View>(view, 2131296504)
        if (selection != null) {
            missingId = 2131296646
            val icon = ViewBindings.findChildViewById<View>(view, 2131296646) as ImageView?
            if (icon != null) {
                // In this binding firstView is the selection view and secondView the icon
                // ImageView.
                return IconViewHolder(this, PickerBinding(view as FrameLayout, selection, icon))
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = icons[position] as String
        val binding = holder.binding
        val adapter = holder.adapter
        val context = adapter.context

        // There are three sources. The literal "text" renders the localized text string into a
        // bitmap, a "downloaded/" prefix loads a downloaded icon, and anything else is loaded as a
        // path.
        var bmp: Bitmap
        if (icon == "text") {
            bmp = IconBitmaps.fromText(context, context.getString(R.string.text), false)
        } else if (icon.startsWith("downloaded/")) {
            bmp = IconBitmaps.fromDownloaded(context, icon, "")
        } else {
            bmp = IconBitmaps.fromPath(context, icon)
        }

        // Example: with isPro false, "icons/basic/a.png" stays enabled but "icons/other/b.png"
        // does not; with isPro true every icon is enabled.
        var itemEnabled = adapter.isPro || icon.startsWith("icons/basic")

        binding.apply {
            (root as FrameLayout).setOnClickListener(IconClickListener(itemEnabled, adapter, icon))

            // A null selectedIcon never equals a String, so nothing is highlighted in that case.
            // The selection view is shown only on disabled items.
            val bg_id = if (icon == adapter.selectedIcon) R.color.colorPrimary else android.R.color.transparent
            (secondView as ImageView).setImageBitmap(bmp)
            (secondView as ImageView).setBackgroundColor((root as FrameLayout).context.getColor(bg_id))

            firstView.isVisible = !itemEnabled
        }
    }
}
