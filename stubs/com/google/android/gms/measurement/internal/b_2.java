/*
 * Stand-in for the measurement library's consent front end (Firebase measurement, not served and
 * unable to run on this host): it holds the runtime (a) and the consent update scheduler (V) that
 * app.consent.ConsentPrefsListener reads.
 */
package com.google.android.gms.measurement.internal;

import app.consent.ConsentScheduler;
import app.consent.MeasurementRuntime;

public final class b_2 {
    public final Object a;
    public final ConsentScheduler V;

    public b_2(MeasurementRuntime runtime, ConsentScheduler scheduler) {
        this.a = runtime;
        this.V = scheduler;
    }
}
