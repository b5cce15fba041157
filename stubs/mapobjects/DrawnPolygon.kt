/*
 * com.google.android.gms.maps.model.Polygon under the name the first commit's code gives it (mapobjects.DrawnPolygon).
 */
package mapobjects

typealias DrawnPolygon = com.google.android.gms.maps.model.Polygon
