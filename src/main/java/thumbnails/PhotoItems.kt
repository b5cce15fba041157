package thumbnails

import com.dallefen.haiker.model.Photo

/** The "add photo" cell of a photo strip (app.maps.ui.ItemAdapter). */
object AddPhotoItem

/** A photo's thumbnail cell. */
data class PhotoItem(val photo: Photo)
