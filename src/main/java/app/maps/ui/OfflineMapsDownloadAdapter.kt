package app.maps.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R

/** The map-type sheet's last offline row, "Download offline maps": a tap runs [action]. */
class OfflineMapsDownloadAdapter(val action: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.offline_maps_download_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = holder.itemView.setOnClickListener { action() }

    override fun getItemCount() = 1
}
