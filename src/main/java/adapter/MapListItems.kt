package adapter

import com.dallefen.haiker.tiles.CustomMapOverlay
import com.dallefen.haiker.tiles.OfflineMapType

/** A row of the map-type sheet's online list. */
sealed class OverlayListItem

/** A custom overlay the user added. */
class CustomOverlayItem(val overlay: CustomMapOverlay) : OverlayListItem()

/** A row of the map-type sheet's offline list. */
sealed class OfflineListItem

/** An offline map file. */
class OfflineMapItem(val mapType: OfflineMapType) : OfflineListItem()
