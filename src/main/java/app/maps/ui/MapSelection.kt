/*
 * A MapAction value that carries one MapType, with data-class equality.
 */
package app.maps.ui

import com.dallefen.haiker.tiles.MapType

data class MapSelection(val map: MapType) : MapAction()
