/*
 * Supplies Maps BitmapDescriptors for icon paths, drawn by IconBitmaps as either a title icon or a
 * label icon. Descriptors for ordinary paths sit in a 50-entry cache, read first without a lock
 * and created under one.
 */
package app.di

import com.dallefen.haiker.util.IconBitmaps

import core.ViewModelStores

import com.google.android.gms.maps.model.BitmapDescriptorFactory

import java.lang.ref.WeakReference

import com.google.android.gms.maps.model.BitmapDescriptor

/**
 * Thread-safe cache of marker icon descriptors, keyed by icon path and style.
 * Entries are held weakly; "text" icons are always created anew.
 */
object MarkerIconCache {

    val iconCache = IconLruCache<String, WeakReference<BitmapDescriptor>>(50)

    fun getIcon(
        iconPath: String,
        text: String,
        isTitle: Boolean
    ): BitmapDescriptor {
        // The text is not part of the key: path "pin" with isTitle true gives "pintrue", and a
        // later call with other text gets the first descriptor.
        val key = "$iconPath$isTitle"

        if (iconPath == "text") {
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
            // !! throws if IconBitmaps returns null; TrackOverlays.getWaypointMarker catches that
            // and falls back to its default icon.
            return BitmapDescriptorFactory.fromBitmap(bitmap!!)
        }

        // Lock-free fast path; a cleared weak reference reads as null and counts as a miss.
        val existing = iconCache[key]?.get()
        if (existing != null) return existing

        return synchronized(iconCache) {
            // Re-checked under the lock, so two threads that miss together create only one
            // descriptor.
            iconCache[key]?.get() ?: run {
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
                val icon = BitmapDescriptorFactory.fromBitmap(bitmap!!)
                iconCache.put(key, WeakReference(icon))
                icon
            }
        }
    }
}
