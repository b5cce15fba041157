/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback (the SDK needs Google Play services to
 * deliver a map, which this host lacks): told when the stand-in map is ready for use.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
