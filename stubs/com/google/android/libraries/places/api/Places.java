/*
 * Stand-in for the Places SDK's entry point (com.google.android.libraries.places is not served): hands
 * out a client that looks places up through the platform's geocoder.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient(context);
    }
}
