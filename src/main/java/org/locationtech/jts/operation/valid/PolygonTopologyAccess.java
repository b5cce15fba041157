/*
 * Opens JTS's package-private PolygonTopologyAnalyzer (jts-core 1.20.0) to app.geometry.GeometryValidator,
 * which runs IsValidOp's checks one by one: the ring crossings, the invalid intersection of polygon rings,
 * the disconnected interior and the ring-inside-ring test.
 */
package org.locationtech.jts.operation.valid;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LinearRing;

public final class PolygonTopologyAccess {
    private final PolygonTopologyAnalyzer analyzer;

    public PolygonTopologyAccess(Geometry geometry) {
        analyzer = new PolygonTopologyAnalyzer(geometry, false);
    }

    public int getInvalidCode() {
        return analyzer.getInvalidCode();
    }

    public Coordinate getInvalidLocation() {
        return analyzer.getInvalidLocation();
    }

    public boolean isInteriorDisconnected() {
        return analyzer.isInteriorDisconnected();
    }

    public Coordinate getDisconnectionLocation() {
        return analyzer.getDisconnectionLocation();
    }

    public static Coordinate findSelfIntersection(LinearRing ring) {
        return PolygonTopologyAnalyzer.findSelfIntersection(ring);
    }

    public static boolean isRingNested(LinearRing test, LinearRing target) {
        return PolygonTopologyAnalyzer.isRingNested(test, target);
    }
}
