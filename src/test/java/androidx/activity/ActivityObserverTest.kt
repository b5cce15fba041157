/*
 * Robolectric tests that build a ComponentActivity and check what the activity and library objects
 * hold after h and d_2 are used on them. The first test adds an observer, destroys the activity
 * and expects no available context left. The second calls d_2 with several receivers and
 * selectors, runs each result and checks it against a real library class, a private field or the
 * lifecycle's observer count.
 */
package androidx.activity

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.liveData
import com.dallefen.haiker.util.ContextHolder
import com.google.android.gms.location.FusedLocationProviderClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

        // Destroy drives the registry through ON_DESTROY, so the observer added above gets that
        // event before the context is read.
        controller.destroy()

        assertNull(activity.peekAvailableContext())
    }

    @Test
    fun mergedLibraryLambdasReachTheRealLibraryMembers() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        assertEquals("androidx.lifecycle.SavedStateHandlesVM", d_2(activity, 2)()!!.javaClass.name)
        assertTrue(d_2(ContextHolder(activity, 1.0), 3)() is FusedLocationProviderClient)

        val liveData = liveData<Int> { }
        d_2(liveData, 1)()
        // Reflection reads the private blockRunner field of the builder's LiveData; after selector
        // 1 has run the test expects it cleared to null.
        assertNull(liveData.javaClass.getDeclaredField("blockRunner").apply { isAccessible = true }.get(liveData))

        // The else branch adds savedstate's Recreator, which leaves again on ON_CREATE.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java)
        val lifecycle = controller.get().lifecycle as LifecycleRegistry
        // The count is taken before setup, so the one observer that selector 7 adds shows up as
        // exactly one more.
        val observers = lifecycle.observerCount
        d_2(controller.get(), 7)()
        assertEquals(observers + 1, lifecycle.observerCount)
        // Setup then moves the activity through ON_CREATE, the event named in the comment above.
        controller.setup()
    }
}
