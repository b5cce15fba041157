/*
 * Stand-in for the Google Maps SDK's CameraUpdate: a change of camera, worked out against the
 * map's current camera and view size when the map applies it (see CameraUpdateFactory).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current, Projection view);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
