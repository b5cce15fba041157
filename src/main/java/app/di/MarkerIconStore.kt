/*
 * Produces VTM MarkerSymbols for icon paths, using the same IconBitmaps title and label drawing as
 * MarkerIconCache, with the hotspot chosen from the path prefix. getIcon serves ordinary paths
 * from a 50-entry cache. clearCache empties that cache under the same lock getIcon uses when it
 * creates a symbol.
 */
package app.di

import com.dallefen.haiker.util.IconBitmaps

import core.ViewModelStores

import graphics.BitmapImage
import org.oscim.layers.marker.MarkerSymbol

import java.lang.ref.WeakReference

import org.oscim.layers.marker.MarkerSymbol.HotspotPlace

/**
 * Thread-safe cache of VTM marker symbols, keyed by icon path and style.
 * Entries are held weakly; "text" symbols are always created anew.
 */
object MarkerIconStore {

    val iconCache = IconLruCache<String, WeakReference<MarkerSymbol>>(50)

    fun clearCache() {
        synchronized(iconCache) {
            iconCache.evictAll()
        }
    }

    fun getIcon(
        iconPath: String,
        text: String,
        isTitle: Boolean
    ): MarkerSymbol {
        // As in MarkerIconCache, the text is excluded from the key, so a cached symbol ignores
        // later text.
        val key = "$iconPath$isTitle"

        if (iconPath == "text") {
            return createIcon(iconPath, text, isTitle)
        }

        // Unlocked read first; a collected symbol reads as null and is rebuilt inside the lock.
        val existing = iconCache[key]?.get()
        if (existing != null) return existing

        return synchronized(iconCache) {
            iconCache[key]?.get() ?: run {
                // createIcon only builds; it neither reads nor fills the cache.
                val icon = createIcon(iconPath, text, isTitle)
                iconCache.put(key, WeakReference(icon))
                icon
            }
        }
    }

    fun createIcon(iconPath: String, text: String, isTitle: Boolean): MarkerSymbol {
        val bitmap = if (isTitle) {
            IconBitmaps.createTitleIcon(
                ViewModelStores.appContext(),
                iconPath,
                text
            )
        } else {
            IconBitmaps.createLabelIcon(
                ViewModelStores.appContext(),
                iconPath,
                text
            )
        }
        // Round icons are anchored at their center, others at the bottom
        if (iconPath.startsWith("round_", false)) {
            // startsWith with ignoreCase false is case-sensitive, so "Round_x" gets BOTTOM_CENTER.
            return MarkerSymbol(BitmapImage(bitmap), HotspotPlace.CENTER)
        }
        return MarkerSymbol(BitmapImage(bitmap), HotspotPlace.BOTTOM_CENTER)
    }
}
