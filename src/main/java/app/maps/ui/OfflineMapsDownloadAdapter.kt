/*
 * Inflates one download row and hands action to its holder. Binding only attaches a click handler
 * built from that holder, so what a tap does is decided outside this adapter.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dallefen.haiker.R
import com.dallefen.haiker.wrappers.mapsforge.offline.OfflineMapHeader

/** The map-type sheet's last offline row, "Download offline maps": a tap runs [action]. */
class OfflineMapsDownloadAdapter(val action: () -> Unit) : RecyclerView.Adapter<OfflineMapHeader>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OfflineMapHeader(LayoutInflater.from(parent.context).inflate(R.layout.offline_maps_download_item, parent, false), action)

    override fun onBindViewHolder(holder: OfflineMapHeader, position: Int) = holder.itemView.setOnClickListener(SettingsClickHandler(holder, 6))

    /**
     * The count is fixed at one, and the row shows no item data.
     */
    override fun getItemCount() = 1
}
