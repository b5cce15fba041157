package com.dallefen.haiker.tiles

import android.util.LruCache
import com.dallefen.haiker.db.Preferences
import com.dallefen.haiker.util.ContextHolder
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import java.io.File
import java.net.URL
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Tiles of an online map type from its URL template ({x}, {y}, {z}); none above [maxZoomLevel].
 * Tiles read once are kept in memory until [cleanup], and on disk in the map type's folder of the
 * online map cache (cacheDir/mapsCache/[name]) for as long as the cache time setting says.
 */
class CachedTileProvider(val name: String, val url: String, val maxZoomLevel: Int) : TileProvider, KoinComponent {
    private val tiles = LruCache<String, Tile>(CACHE_SIZE)
    private val preferences: Preferences by inject()
    private val folder by lazy { File(get<ContextHolder>().context.cacheDir, "/mapsCache/$name") }

    private val source = object : UrlTileProvider(TILE_SIZE, TILE_SIZE) {
        override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {
            if (zoom > maxZoomLevel) return null
            return URL(url.replace("{x}", x.toString()).replace("{y}", y.toString()).replace("{z}", zoom.toString()))
        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val key = "$zoom/$x/$y"
        return tiles[key] ?: (readCached(key) ?: download(x, y, zoom, key))?.also { tiles.put(key, it) }
    }

    /** The tile stored on disk, unless it is older than the cache time. */
    private fun readCached(key: String): Tile? {
        val file = File(folder, key)
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > preferences.onlineMapCacheTtl.millis) return null
        return Tile(TILE_SIZE, TILE_SIZE, file.readBytes())
    }

    private fun download(x: Int, y: Int, zoom: Int, key: String): Tile? {
        val tile = source.getTile(x, y, zoom) ?: return null
        tile.data?.let { File(folder, key).apply { parentFile?.mkdirs() }.writeBytes(it) }
        return tile
    }

    fun cleanup() = tiles.evictAll()

    companion object {
        const val TILE_SIZE = 256
        const val CACHE_SIZE = 64
    }
}
