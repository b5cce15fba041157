/*
 * com.google.android.gms.maps.model.Polyline under the name the first commit's code gives it (mapobjects.DrawnPolyline).
 */
package mapobjects

typealias DrawnPolyline = com.google.android.gms.maps.model.Polyline
