package com.dallefen.haiker.view

import com.dallefen.haiker.tiles.MapType

/** What the map selector sheet answers: a map type, the offline map download, another map, or the upgrade. */
sealed class MapSelectorEvent

class MapTypeSelected(val online: Boolean, val type: MapType) : MapSelectorEvent()

object DownloadOfflineMaps : MapSelectorEvent()

object UpgradeClicked : MapSelectorEvent()
