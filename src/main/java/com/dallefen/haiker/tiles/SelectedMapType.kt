package com.dallefen.haiker.tiles

/** The kind of map the map screen shows. */
enum class SelectedMapType { Online, Offline }
