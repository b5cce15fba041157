/*
 * Stand-in for the Google Maps SDK's Cap: how a line's start or end is drawn.
 */
package com.google.android.gms.maps.model;

public class Cap {
    protected Cap() {
    }
}
