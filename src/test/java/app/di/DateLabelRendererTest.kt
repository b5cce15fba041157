/*
 * Checks DateLabelRenderer.renderTimeLabel. A label with a time must be taller than one with speed
 * only, equal inputs must give back the same object, and a changed speed must give a new one.
 */
package app.di

import android.content.Context
import java.util.Date
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateLabelRendererTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun rendersABalloonAndReusesTheCachedOne() {
        val time = Date(1_700_000_000_000)
        val withTime = DateLabelRenderer.renderTimeLabel(context, time, 2.5)
        val speedOnly = DateLabelRenderer.renderTimeLabel(context, null, 2.5)

        assertTrue(withTime.height > speedOnly.height)
        // A new Date with the same millisecond value must still return the cached object, so equal
        // dates match and not only the same instance.
        assertSame(withTime, DateLabelRenderer.renderTimeLabel(context, Date(time.time), 2.5))
        assertNotSame(withTime, DateLabelRenderer.renderTimeLabel(context, time, 3.0))
    }
}
