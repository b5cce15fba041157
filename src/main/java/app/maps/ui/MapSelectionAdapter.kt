package app.maps.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dallefen.haiker.R
import com.dallefen.haiker.tiles.CustomOnlineMapType
import com.dallefen.haiker.tiles.MapType
import databinding.ViewSubscriptionBinding
import androidx.core.view.isVisible

/**
 * The map-type sheet's online list: one card per map type. A tap sends MapSelection to [listener];
 * custom overlays also get a delete button, which sends MapDelete.
 */
class MapSelectionAdapter(
    val maps: MutableList<MapType>,
    @JvmField val listener: (MapAction) -> Unit
) : RecyclerView.Adapter<MapTypeCardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MapTypeCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.map_count_item, parent, false)
        val binding = ViewSubscriptionBinding(
            view as CardView,
            ViewBindings.findChildViewById(view, R.id.delete)!!,
            ViewBindings.findChildViewById(view, R.id.details)!!,
            ViewBindings.findChildViewById(view, R.id.editButton)!!,
            ViewBindings.findChildViewById(view, R.id.name)!!,
        )
        return MapTypeCardViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: MapTypeCardViewHolder, position: Int) {
        val map = maps[position]
        holder.binding.run {
            nameView.text = map.name
            detailsView.isVisible = map is CustomOnlineMapType
            detailsView.text = (map as? CustomOnlineMapType)?.url
            editButton.isVisible = false
            deleteButton.isVisible = map is CustomOnlineMapType
            card.setOnClickListener { listener.invoke(MapSelection(map)) }
            // A custom overlay's card opens its edit sheet on a long press (EditMap).
            card.setOnLongClickListener(if (map is CustomOnlineMapType) LongClickHandler(0, this@MapSelectionAdapter, map) else null)
            deleteButton.setOnClickListener { listener.invoke(MapDelete(map)) }
        }
    }

    override fun getItemCount() = maps.size

    /** Shows [maps] instead of the current ones. */
    fun submit(maps: List<MapType>) {
        this.maps.clear()
        this.maps.addAll(maps)
        notifyDataSetChanged()
    }
}
