/* Stands in for the ads SDK's timing recorder (not served): records how long an action took since a start time. */
package com.google.android.gms.internal.ads;

public interface gg {
    void recordTiming(int action, String category, long startTime);

    void recordDuration(int action, long start);
}
