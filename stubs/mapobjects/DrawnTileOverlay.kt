/*
 * com.google.android.gms.maps.model.TileOverlay under the name the first commit's code gives it (mapobjects.DrawnTileOverlay).
 */
package mapobjects

typealias DrawnTileOverlay = com.google.android.gms.maps.model.TileOverlay
