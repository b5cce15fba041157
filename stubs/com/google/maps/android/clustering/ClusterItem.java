/*
 * Stand-in for android-maps-utils' ClusterItem (the served library is built against the real
 * Maps SDK, not the stand-in GoogleMap): an item the ClusterManager places and groups.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
