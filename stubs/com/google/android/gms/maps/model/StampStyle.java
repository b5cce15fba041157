/*
 * Stand-in for the Google Maps SDK's StampStyle: an image repeated along a line.
 */
package com.google.android.gms.maps.model;

public abstract class StampStyle {
    private final BitmapDescriptor stamp;

    protected StampStyle(BitmapDescriptor stamp) {
        this.stamp = stamp;
    }

    public BitmapDescriptor getStamp() {
        return stamp;
    }
}
