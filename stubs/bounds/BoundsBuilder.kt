/*
 * com.google.android.gms.maps.model.LatLngBounds.Builder under the name the first commit's code gives it (bounds.BoundsBuilder).
 */
package bounds

typealias BoundsBuilder = com.google.android.gms.maps.model.LatLngBounds.Builder
