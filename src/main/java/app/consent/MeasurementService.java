/*
 * Declares the measurement calls available to callers: reading app identity and first-open time,
 * reading and deleting user properties, logging and sending events, and managing conditional user
 * properties and listeners.
 */
package app.consent;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementService {
    List getConditionalUserProperties(String str, String str2);

    String getAppId();

    String getAppInstanceId();

    String getAppVersion();

    int getMaxUserProperties(String str);

    Map getUserProperties(String str, String str2, boolean z);

    void logEvent(String str, Bundle bundle, String str2);

    /**
     * Takes origin, bundle and name in the same order as logEvent's three parameters.
     */
    void sendEvent(String origin, Bundle bundle, String name);

    void setConditionalUserProperty(Bundle bundle);

    long getFirstOpenTime();

    void unregisterListener(String str);

    void deleteUserProperty(String str);

    String getAppName();
}
