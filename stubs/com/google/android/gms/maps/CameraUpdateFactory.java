/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory: builds the camera changes the app asks
 * for (a point, a point and zoom, a whole camera position, bounds fitted into the view, one
 * zoom level in or out).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((current, view) ->
                new CameraPosition(latLng, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, view) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, view) -> position);
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate((current, view) ->
                new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
    }

    /**
     * Centres the bounds and takes the highest zoom at which they fit in the view, less
     * [padding] pixels on each side. Like the SDK, this needs a map view that has been laid out.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, view) -> {
            if (view.width == 0 || view.height == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
            }
            double[] southWest = Projection.worldPoint(bounds.southwest, 0f, view.density);
            double[] northEast = Projection.worldPoint(bounds.northeast, 0f, view.density);
            double spanX = Math.max(northEast[0] - southWest[0], 1e-9);
            double spanY = Math.max(southWest[1] - northEast[1], 1e-9);
            double scale = Math.min((view.width - 2.0 * padding) / spanX, (view.height - 2.0 * padding) / spanY);
            double[] centre = {(southWest[0] + northEast[0]) / 2, (southWest[1] + northEast[1]) / 2};
            LatLng target = Projection.latLng(centre, 0f, view.density);
            float zoom = (float) (Math.log(Math.max(scale, 1e-9)) / Math.log(2));
            return new CameraPosition(target, zoom, current.tilt, current.bearing);
        });
    }
}
