package com.dallefen.haiker.tiles

import android.util.LruCache
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL

/**
 * Tiles of an online map type from its URL template ({x}, {y}, {z}); none above [maxZoomLevel].
 * Tiles read once are kept in memory until [cleanup].
 */
class CachedTileProvider(val name: String, val url: String, val maxZoomLevel: Int) : TileProvider {
    private val tiles = LruCache<String, Tile>(CACHE_SIZE)

    private val source = object : UrlTileProvider(TILE_SIZE, TILE_SIZE) {
        override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
            if (zoom > maxZoomLevel) return null
            return URL(url.replace("{x}", x.toString()).replace("{y}", y.toString()).replace("{z}", zoom.toString()))
        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val key = "$zoom/$x/$y"
        return tiles[key] ?: source.getTile(x, y, zoom)?.also { tiles.put(key, it) }
    }

    fun cleanup() = tiles.evictAll()

    companion object {
        const val TILE_SIZE = 256
        const val CACHE_SIZE = 64
    }
}
