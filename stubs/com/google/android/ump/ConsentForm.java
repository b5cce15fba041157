/*
 * Stands in for ConsentForm of Google's User Messaging Platform, which Maven Central does not serve:
 * the form that asks the user for consent (see UserMessagingPlatform).
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
