/*
 * Converts latitude and longitude to and from x and y on a square Web Mercator world whose side is
 * worldSize, with x growing east from longitude -180 and y growing south from the top.
 */
package app.map.projection;

import com.google.android.gms.maps.model.LatLng;

/**
 * Converts between geographic coordinates and Web Mercator world coordinates
 * on a square world of the given size.
 */
public final class MercatorProjection {
    public final double worldSize;

    public MercatorProjection(double worldSize) {
        this.worldSize = worldSize;
    }

    public final LatLng toLatLng(WorldPoint data) {
        // Inverse of fromLatLng: the centre point (worldSize/2, worldSize/2) gives latitude 0,
        // longitude 0.
        return new LatLng(90.0 - Math.toDegrees(Math.atan(Math.exp(-(0.5 - data.y / worldSize) * 2.0 * Math.PI)) * 2.0), (data.x / worldSize - 0.5) * 360.0);
    }

    public final WorldPoint fromLatLng(LatLng data) {
        // The Mercator ordinate ln((1+sin φ)/(1−sin φ))/2 is divided by −2π and shifted by one
        // half, so latitude 0 gives y = worldSize/2 and northern latitudes give smaller y.
        return new WorldPoint((data.longitude / 360.0 + 0.5) * worldSize, ((Math.log((Math.sin(Math.toRadians(data.latitude)) + 1.0) / (1.0 - Math.sin(Math.toRadians(data.latitude)))) * 0.5) / (-6.283185307179586d) + 0.5) * worldSize);
    }
}
