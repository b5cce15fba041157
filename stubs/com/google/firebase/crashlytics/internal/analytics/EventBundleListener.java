/* Stands in for Crashlytics' analytics event receiver (Crashlytics is not served). */
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

public interface EventBundleListener {
    void onAnalyticsEvent(Bundle bundle);
}
