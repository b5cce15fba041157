package listeners

/** The colour picker's name for ItemClickHandler's swatch click (kind 1). */
typealias SwatchClickListener = app.maps.ui.ItemClickHandler
