package app.map

import com.dallefen.haiker.tiles.CachedTileProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlayOptions

/**
 * Kind 1 (the only one posted): puts the online map type's tiles over [layer]'s map, up to its
 * highest zoom level.
 */
class MapLayerRunnable(
    val layer: MapLayerManager,
    val url: String,
    val name: String,
    val maxZoomLevel: Int,
    val kind: Int,
) : Runnable {
    override fun run() {
        val map = layer.mGoogleMap as GoogleMap
        val provider = CachedTileProvider(name, url, maxZoomLevel)
        layer.mTileProvider = provider
        layer.tileOverlay = map.addTileOverlay(TileOverlayOptions().tileProvider(provider))
        map.setMaxZoomPreference(maxZoomLevel.toFloat())
    }
}
