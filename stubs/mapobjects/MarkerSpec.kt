/*
 * com.google.android.gms.maps.model.MarkerOptions under the name the first commit's code gives it (mapobjects.MarkerSpec).
 */
package mapobjects

typealias MarkerSpec = com.google.android.gms.maps.model.MarkerOptions
