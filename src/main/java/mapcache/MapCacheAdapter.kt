package mapcache

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.util.mapcache.MapCacheDetails

/**
 * The cached maps' folders with their sizes; a row's delete button removes that folder from the cache,
 * then [onCountChanged] gets the number of folders left.
 */
class MapCacheAdapter(
    private val items: MutableList<MapCacheDetails>,
    private val onCountChanged: (Int) -> Unit,
) : RecyclerView.Adapter<MapCacheAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.folderName)
        val size: TextView = view.findViewById(R.id.folderSize)
        val delete: View = view.findViewById(R.id.delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.map_cache_item, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.size.text = Formatter.formatShortFileSize(holder.itemView.context, item.size)
        holder.delete.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            items[index].folder.deleteRecursively()
            items.removeAt(index)
            notifyItemRemoved(index)
            onCountChanged(items.size)
        }
    }
}
