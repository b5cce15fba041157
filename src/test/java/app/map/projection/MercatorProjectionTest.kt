/*
 * Checks MercatorProjection with a world size of 256. A point must round-trip within 1e-9, (0, 0)
 * must map to the centre at 128, 128, and a northern point must get a smaller y.
 */
package app.map.projection

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class MercatorProjectionTest {

    private val projection = MercatorProjection(256.0)

    @Test
    fun pointRoundTripsThroughWorldCoordinates() {
        val world = projection.fromLatLng(LatLng(48.2082, 16.3738))
        val back = projection.toLatLng(world)
        assertEquals(48.2082, back.latitude, 1e-9)
        assertEquals(16.3738, back.longitude, 1e-9)
    }

    @Test
    fun originIsTheCentreAndNorthIsUp() {
        val centre = projection.fromLatLng(LatLng(0.0, 0.0))
        assertEquals(128.0, centre.x, 1e-9)
        assertEquals(128.0, centre.y, 1e-9)
        val north = projection.fromLatLng(LatLng(60.0, -90.0))
        // Longitude -90 is a quarter turn west of the centre: 128 - 256 / 4 = 64.
        assertEquals(64.0, north.x, 1e-9)
        assertEquals(true, north.y < 128.0)
    }
}
