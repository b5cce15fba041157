/*
 * Stand-in for the Places SDK's autocomplete screen result (com.google.android.libraries.places is not
 * served): reads the chosen place back from the result intent, where it is kept as "latitude" and
 * "longitude" extras.
 */
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {
    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra("latitude") && intent.hasExtra("longitude")
                ? new LatLng(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0))
                : null;
        return new Place(latLng);
    }
}
