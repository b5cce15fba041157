package app.di

import android.util.LruCache

/** An LRU cache of marker icons holding at most [maxSize] entries. */
class IconLruCache<K : Any, V : Any>(maxSize: Int) : LruCache<K, V>(maxSize)
