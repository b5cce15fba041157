package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.bumptech.glide.Glide
import com.dallefen.haiker.R
import thumbnails.PhotoThumbnailAdapter
import java.io.File

/** The map screen's names for the photo strip's cells. */
typealias PhotoItem = thumbnails.PhotoItem
typealias PhotoAddItem = thumbnails.AddPhotoItem

/**
 * A waypoint's photo strip: a thumbnail gives [onPhoto] its photo and position, the add cell
 * calls [onAdd].
 */
class PhotoAdapter(
    private val onPhoto: (Any, Any) -> Any,
    private val onAdd: () -> Any,
) : ListAdapter<Any, PhotoThumbnailAdapter.Holder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PhotoThumbnailAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.photo_thumbnail_item, parent, false))

    override fun onBindViewHolder(holder: PhotoThumbnailAdapter.Holder, position: Int) {
        when (val item = getItem(position)) {
            is PhotoItem -> {
                Glide.with(holder.image).load(File(item.photo.thumbnailPath)).into(holder.image)
                holder.itemView.setOnClickListener { onPhoto(item.photo, holder.bindingAdapterPosition) }
            }
            else -> {
                holder.image.setImageResource(R.drawable.ic_add_photo)
                holder.itemView.setOnClickListener { onAdd() }
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
