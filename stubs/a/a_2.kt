/*
 * The Maps SDK's BitmapDescriptorFactory under the name R8 gave it (a.a_2): h is fromResource, f is
 * fromBitmap.
 */
package a

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object a_2 {
    @JvmStatic
    fun h(resourceId: Int): BitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId)

    @JvmStatic
    fun f(bitmap: Bitmap): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
}
