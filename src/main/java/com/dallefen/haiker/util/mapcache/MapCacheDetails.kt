package com.dallefen.haiker.util.mapcache

import java.io.File

/** One cached map's folder under the online map cache, with its size in bytes. */
data class MapCacheDetails(val name: String, val folder: File, val size: Long)
