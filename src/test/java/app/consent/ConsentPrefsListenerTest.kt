/*
 * Checks the delay and the key filter of ConsentPrefsListener. Each updatesAfter call builds a
 * measurement runtime with the given experiment flags and wraps a counting ConsentScheduler. It
 * registers the listener on fresh shared preferences and writes one key. It then advances the main
 * looper 499 ms, where no update may have run yet, and 1 ms more, and returns the number of
 * updates.
 */
package app.consent

import android.content.Context
import android.os.Looper
import com.google.android.gms.measurement.internal.b_2
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsentPrefsListenerTest {

    private fun updatesAfter(flags: Set<ExperimentFlags>, key: String): Int {
        var updates = 0
        val runtime = MeasurementRuntime(MeasurementRuntime.Config(flags), RuntimeLogger())
        val listener = ConsentPrefsListener(b_2(runtime, ConsentScheduler { updates++ }))
        // The file name joins the key and the flag count, so the two calls in one test use
        // separate preferences, e.g. consent-IABTCF_gdprApplies-0 and
        // consent-IABTCF_gdprApplies-1.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("consent-$key-${flags.size}", Context.MODE_PRIVATE)
        prefs.registerOnSharedPreferenceChangeListener(listener)
        prefs.edit().putString(key, "changed").commit()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(0, updates)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        return updates
    }

    @Test
    fun tcfStringChangeSchedulesAnUpdateAfterHalfASecond() {
        assertEquals(1, updatesAfter(emptySet(), "IABTCF_TCString"))
    }

    @Test
    fun gdprAppliesCountsOnlyWithTheAllKeysFlag() {
        // Without the flag a change to this key must not schedule anything even after the full 500
        // ms.
        assertEquals(0, updatesAfter(emptySet(), "IABTCF_gdprApplies"))
        assertEquals(1, updatesAfter(setOf(ExperimentFlags.tcfListenerAllKeys), "IABTCF_gdprApplies"))
    }
}
