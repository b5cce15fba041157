/*
 * The Maps SDK's model classes under the names R8 gave them (t3): b_2 BitmapDescriptor, h
 * MarkerOptions, k_2 PolygonOptions, m_2 PolylineOptions, n_2 StampStyle; q makes a TextureStyle
 * from its stamp.
 */
package t3

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.TextureStyle

typealias b_2 = BitmapDescriptor
typealias h = com.google.android.gms.maps.model.MarkerOptions
typealias k_2 = com.google.android.gms.maps.model.PolygonOptions
typealias m_2 = com.google.android.gms.maps.model.PolylineOptions
typealias n_2 = com.google.android.gms.maps.model.StampStyle

fun q(stamp: BitmapDescriptor): TextureStyle = TextureStyle.newBuilder(stamp).build()
