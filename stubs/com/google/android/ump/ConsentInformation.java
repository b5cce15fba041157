/*
 * Stands in for ConsentInformation of Google's User Messaging Platform, which Maven Central does not serve:
 * the user's consent state, kept on the device (see UserMessagingPlatform).
 */
package com.google.android.ump;

public interface ConsentInformation {
    int UNKNOWN = 0;
    int OBTAINED = 3;

    int getConsentStatus();

    boolean isConsentFormAvailable();

    /** Forgets the consent given, so the form asks again. */
    void reset();
}
