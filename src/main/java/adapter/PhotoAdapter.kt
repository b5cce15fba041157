package adapter

/** The map screen's names for the photo strip and its cells. */
typealias PhotoAdapter = app.maps.ui.ItemAdapter
typealias PhotoItem = thumbnails.PhotoItem
typealias PhotoAddItem = thumbnails.AddPhotoItem
