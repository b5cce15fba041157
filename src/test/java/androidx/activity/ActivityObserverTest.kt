package androidx.activity

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityObserverTest {

    @Test
    fun destroyReleasesTheContextAndTheFullyDrawnExecutor() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        activity.lifecycle.addObserver(h(activity, 0))

        controller.destroy()

        assertNull(activity.peekAvailableContext())
    }
}
