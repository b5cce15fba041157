/*
 * Reacts to SharedPreferences changes on IAB TCF consent keys by logging the change and calling
 * schedule(500L) on the owner's ConsentScheduler. The tcfListenerAllKeys flag, read from the
 * owner's MeasurementRuntime config on every change, decides which keys count.
 */
package app.consent;

import android.content.SharedPreferences;

import com.google.android.gms.measurement.internal.b_2;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

public final class ConsentPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read on every callback, both for its runtime (a) and its scheduler (V).
     */
    public final b_2 owner;

    public ConsentPrefsListener(b_2 b2) {
        this.owner = b2;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        b_2 b2 = this.owner;
        // With the flag on, the gdprApplies and advertiser consent mode keys trigger a refresh as well.
        if (!((MeasurementRuntime) b2.a).config.isEnabled(null, ExperimentFlags.tcfListenerAllKeys)) {
            if (Objects.equals(str, "IABTCF_TCString")) {
                RuntimeLogger logger = ((MeasurementRuntime) b2.a).logger;
                MeasurementRuntime.checkInitialized(logger);
                logger.debug.log("IABTCF_TCString change picked up in listener.");
                ConsentScheduler consentScheduler = b2.V;
                Preconditions.checkNotNull(consentScheduler);
                // Both branches log and schedule the same way. For example, an IABTCF_gdprApplies
                // change schedules only when the flag is on.
                consentScheduler.schedule(500L);
            }
        } else if (Objects.equals(str, "IABTCF_TCString") || Objects.equals(str, "IABTCF_gdprApplies") || Objects.equals(str, "IABTCF_EnableAdvertiserConsentMode")) {
            RuntimeLogger logger2 = ((MeasurementRuntime) b2.a).logger;
            MeasurementRuntime.checkInitialized(logger2);
            logger2.debug.log("IABTCF_TCString change picked up in listener.");
            ConsentScheduler consentScheduler2 = b2.V;
            Preconditions.checkNotNull(consentScheduler2);
            consentScheduler2.schedule(500L);
        }
    }
}
