/*
 * Shows a fixed list of OfflineMapType entries as cards, each with a name and one action button.
 * The card whose path equals selectedMapPath gets the color2 background and all others get white.
 * Both the list and the selected path are vals, so a changed selection needs a new adapter. Taps
 * on a row or its button pass the map's path to the optional handler, as a selection or a
 * deletion.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.OfflineMapType
import com.dallefen.haiker.view.MapSelectionActionHandler
import androidx.viewbinding.ViewBindings
import databinding.ControlBarBinding

class OfflineMapAdapter(
    val selectedMapPath: String,
    val maps: List<OfflineMapType>,
    val listener: MapSelectionActionHandler?
) : RecyclerView.Adapter<ClickCallback>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClickCallback {
        val view = LayoutInflater.from(parent.context).inflate(2131492967, parent, false)
        val cardView = view as CardView
        var missingId = 2131296480
        val actionButton = ViewBindings.findChildViewById<View>(view, 2131296480) as ImageButton?
        if (actionButton != null) {
            missingId = 2131297103
            val nameView = ViewBindings.findChildViewById<View>(view, 2131297103) as TextView?
            if (nameView != null) {
                // The CardView serves as both the root and the background view.
                val binding = ControlBarBinding(cardView, cardView, actionButton, nameView)
                return ClickCallback(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: ClickCallback, position: Int) = holder.run {
        val map = maps[position]
        val tintColor = if (map.path == adapter.selectedMapPath) R.color.color2 else R.color.white
        binding.background.setCardBackgroundColor(binding.root.context.getColor(tintColor))
        binding.nameView.text = map.name
        binding.root.setOnClickListener { adapter.listener?.onMapSelected(map.path) }
        // The deletion is reported straight away, with no confirmation step here, and nothing
        // happens when the listener is null.
        binding.actionButton.setOnClickListener { adapter.listener?.onMapDeleted(map.path) }
    }

    override fun getItemCount() = maps.size
}
