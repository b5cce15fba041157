package com.dallefen.haiker.view

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dallefen.haiker.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shows a screen's fragment in a plain AppCompat activity on the app's theme. */
object ScreenHost {
    fun <T : Fragment> show(fragment: T): T {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens map [mapId] the way the app does at start (the last opened map) and waits for the online map. */
    fun openMap(mapId: Int): Pair<MainActivity, MapFragment> {
        val preferences = com.dallefen.haiker.db.Preferences(org.robolectric.RuntimeEnvironment.getApplication())
        preferences.showcaseIntroCompleted = true
        preferences.showcaseNewGpsFollowCompleted = true
        preferences.lastOpenedMapId = mapId
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitFor { fragment.mapEditor != null }
        return activity to fragment
    }

    fun waitFor(condition: () -> Boolean) {
        repeat(1200) {
            idle()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("Timed out")
    }
}
