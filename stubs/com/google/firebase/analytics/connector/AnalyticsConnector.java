/* Stands in for Firebase's AnalyticsConnector (not served): logs an event with its origin, name and parameters. */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

public interface AnalyticsConnector {
    void logEvent(String origin, String name, Bundle params);
}
