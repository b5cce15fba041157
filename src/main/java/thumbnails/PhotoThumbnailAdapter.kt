package thumbnails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dallefen.haiker.R
import com.dallefen.haiker.model.Photo
import java.io.File

/** The "add photo" cell of a photo strip. */
object AddPhotoItem

/** A photo's thumbnail cell. */
data class PhotoItem(val photo: Photo)

/** A strip of photo thumbnails after an add cell: the add cell calls [onAdd], a thumbnail [onDelete] with its photo and position. */
class PhotoThumbnailAdapter(
    private val onAdd: () -> Unit,
    private val onDelete: (Photo, Int) -> Unit,
) : ListAdapter<Any, PhotoThumbnailAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.thumbnail)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.photo_thumbnail_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        when (val item = getItem(position)) {
            is PhotoItem -> {
                Glide.with(holder.image).load(File(item.photo.thumbnailPath)).into(holder.image)
                holder.itemView.setOnClickListener { onDelete(item.photo, holder.bindingAdapterPosition) }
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
