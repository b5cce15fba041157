/*
 * A MapAction value that carries one CustomOnlineMapType.
 */
package app.maps.ui

import com.dallefen.haiker.tiles.CustomOnlineMapType

data class EditMap(val map: CustomOnlineMapType) : MapAction()
