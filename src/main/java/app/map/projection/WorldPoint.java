/*
 * A point on MercatorProjection's square world: x grows east, y grows south.
 */
package app.map.projection;

public final class WorldPoint {
    public final double x;
    public final double y;

    public WorldPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
