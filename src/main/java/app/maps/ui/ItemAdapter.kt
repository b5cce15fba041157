/*
 * Shows photo thumbnails and an add cell in one RecyclerView. View type 0, for PhotoItem, inflates
 * a card holder; any other item gets the add row, whose holder class follows withPosition. Binding
 * loads the thumbnail file and sets a fresh click handler on each row, passing the bound position
 * only when the callback takes two arguments.
 */
package app.maps.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dallefen.haiker.R
import com.google.android.material.card.MaterialCardView
import databinding.FrameContainerBinding
import databinding.LinearItemBinding
import java.io.File
import thumbnails.PhotoItem

/**
 * A photo strip (the waypoint and track dialogs, the waypoint details): a thumbnail per PhotoItem and an add
 * cell for AddPhotoItem. A tapped thumbnail goes to [callback], with its position when the callback takes two
 * arguments (ItemClickHandler), else alone (PhotoClickHandler); the add cell runs [action] (SettingsClickHandler).
 */
class ItemAdapter(@JvmField val callback: Any, @JvmField val action: () -> Any?) :
    ListAdapter<Any, RecyclerView.ViewHolder>(Diff) {

    /**
     * Read anew each time, from the callback's type.
     */
    private val withPosition get() = callback is Function2<*, *, *>

    /**
     * Any non-PhotoItem, not just AddPhotoItem, becomes the add cell.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is PhotoItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            val card = inflater.inflate(R.layout.photo_thumbnail_item, parent, false) as MaterialCardView
            return MaterialCardViewHolder(this, FrameContainerBinding(card, card))
        }
        val binding = LinearItemBinding(inflater.inflate(R.layout.photo_add_item, parent, false) as LinearLayout)
        return if (withPosition) LinearRowViewHolder(this, binding) else LinearRowSecondViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (item is PhotoItem) {
            val image = holder.itemView.findViewById<ImageView>(R.id.thumbnail)
            // Glide ties the load to the view, so a rebound holder's new request replaces the old
            // one.
            Glide.with(image).load(File(item.photo.thumbnailPath)).into(image)
            // The position is captured when the row binds.
            holder.itemView.setOnClickListener(
                if (withPosition) ItemClickHandler(this, item.photo, position) else PhotoClickHandler(this, item.photo, 0)
            )
        } else {
            holder.itemView.setOnClickListener(SettingsClickHandler(this, if (withPosition) 0 else 1))
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        /**
         * Equality serves both checks, so an item whose content changed counts as a different item
         * and is replaced rather than updated in place.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
