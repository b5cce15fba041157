package app.maps.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.model.MyMap
import databinding.RowBinding

/**
 * The quick map selection's list: one row per map in [maps], the map with [currentMapId] in bold;
 * a tapped row's map goes to [onMapClick].
 */
class ViewModelInitializer(
    val currentMapId: Int,
    @JvmField val onMapClick: (MyMap) -> Any,
) : RecyclerView.Adapter<LinearTrackViewHolder>() {
    val maps = ArrayList<MyMap>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = LinearTrackViewHolder(
        this, RowBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.quick_map_item, parent, false))
    )

    override fun getItemCount() = maps.size

    override fun onBindViewHolder(holder: LinearTrackViewHolder, position: Int) {
        val map = maps[position]
        holder.binding.mapName.text = map.name
        holder.binding.mapName.setTypeface(null, if (map.id == currentMapId) Typeface.BOLD else Typeface.NORMAL)
        holder.binding.root.setOnClickListener { onMapClick(map) }
    }
}
