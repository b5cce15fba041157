/*
 * com.google.android.gms.maps.model.Marker under the name the first commit's code gives it (mapobjects.DrawnMarker).
 */
package mapobjects

typealias DrawnMarker = com.google.android.gms.maps.model.Marker
