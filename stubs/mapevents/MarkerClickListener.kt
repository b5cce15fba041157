/*
 * com.google.android.gms.maps.GoogleMap.OnMarkerClickListener under the name the first commit's code gives it (mapevents.MarkerClickListener).
 */
package mapevents

typealias MarkerClickListener = com.google.android.gms.maps.GoogleMap.OnMarkerClickListener
