/*
 * Stands in for MobileAds of Google Mobile Ads, which Maven Central does not serve: initialising
 * keeps the application context the banners would load with. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static Context applicationContext;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
