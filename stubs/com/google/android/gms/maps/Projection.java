/*
 * Stand-in for the Google Maps SDK's Projection: converts between coordinates and view pixels
 * for the camera it was taken at, in Web Mercator with 256 dp tiles, the view's centre being
 * the camera's target (tilt and bearing are not drawn, so not projected).
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    final CameraPosition camera;
    final int width;
    final int height;
    final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    public Point toScreenLocation(LatLng location) {
        double[] point = worldPoint(location, camera.zoom, density);
        double[] centre = worldPoint(camera.target, camera.zoom, density);
        return new Point((int) Math.round(point[0] - centre[0] + width / 2.0),
                (int) Math.round(point[1] - centre[1] + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double[] centre = worldPoint(camera.target, camera.zoom, density);
        return latLng(new double[]{centre[0] + point.x - width / 2.0, centre[1] + point.y - height / 2.0},
                camera.zoom, density);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** The world is 256 dp wide at zoom 0 and doubles with each zoom level. */
    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double[] worldPoint(LatLng location, float zoom, float density) {
        double size = worldSize(zoom, density);
        double latitude = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, location.latitude)));
        double x = (location.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log(Math.tan(Math.PI / 4 + latitude / 2)) / (2 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng latLng(double[] point, float zoom, float density) {
        double size = worldSize(zoom, density);
        double longitude = point[0] / size * 360.0 - 180.0;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - point[1] / size) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }
}
