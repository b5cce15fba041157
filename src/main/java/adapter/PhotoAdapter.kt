package adapter

import thumbnails.PhotoThumbnailAdapter

/** The map screen's names for the photo strip's cells. */
typealias PhotoItem = thumbnails.PhotoItem
typealias PhotoAddItem = thumbnails.AddPhotoItem

/**
 * A waypoint's photo strip: the photo thumbnail strip, where a thumbnail gives [onPhoto] its photo and
 * position and the add cell calls [onAdd].
 */
fun PhotoAdapter(onPhoto: (Any, Any) -> Any, onAdd: () -> Any) =
    PhotoThumbnailAdapter(onAdd = { onAdd() }, onDelete = { photo, position -> onPhoto(photo, position) })
