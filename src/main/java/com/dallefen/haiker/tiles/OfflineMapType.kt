package com.dallefen.haiker.tiles

import java.io.Serializable

/** An offline map file the offline map can show: its name and the file's path. */
class OfflineMapType(val name: String, val path: String) : Serializable
