/*
 * Plain JUnit checks of TrackPreview on JTS geometries read from WKT. They cover locating points
 * against a polygon with a hole and against a collection, and copying a multipolygon.
 */
package com.dallefen.haiker.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Location
import org.locationtech.jts.geom.MultiPolygon
import org.locationtech.jts.geom.Polygon
import org.locationtech.jts.io.WKTReader

class TrackPreviewTest {
    /**
     * A 10 × 10 square with a 2 × 2 hole running from 4 to 6 on both axes.
     */
    private val polygonWithHole =
        WKTReader().read("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (4 4, 6 4, 6 6, 4 6, 4 4))") as Polygon

    @Test
    fun locatesPointsAgainstPolygonWithHole() {
        val locator = TrackPreview(polygonWithHole, 0)
        assertEquals(Location.INTERIOR, locator.locate(Coordinate(2.0, 2.0)))
        // A point inside the hole counts as exterior, and points on the hole's edge or on the
        // outer edge count as boundary.
        assertEquals(Location.EXTERIOR, locator.locate(Coordinate(5.0, 5.0)))
        assertEquals(Location.BOUNDARY, locator.locate(Coordinate(6.0, 5.0)))
        assertEquals(Location.BOUNDARY, locator.locate(Coordinate(0.0, 5.0)))
        assertEquals(Location.EXTERIOR, locator.locate(Coordinate(20.0, 5.0)))
        val collection = WKTReader().read(
            "GEOMETRYCOLLECTION (POINT (50 50), MULTIPOLYGON (((0 0, 1 0, 1 1, 0 1, 0 0)), ((20 0, 30 0, 30 10, 20 10, 20 0))))"
        )
        // In the collection, 25, 5 lies inside the second square. The point at 50, 50 is expected
        // to give exterior even though it stands exactly there.
        assertEquals(Location.INTERIOR, TrackPreview.locatePointInGeometry(Coordinate(25.0, 5.0), collection))
        assertEquals(Location.EXTERIOR, TrackPreview.locatePointInGeometry(Coordinate(50.0, 50.0), collection))
    }

    @Test
    fun copiesGeometryKeepingRingsAndTypes() {
        val multi = WKTReader().read(
            "MULTIPOLYGON (((0 0, 10 0, 10 10, 0 10, 0 0), (4 4, 6 4, 6 6, 4 6, 4 4)), ((20 0, 30 0, 30 10, 20 0)))"
        )
        val factory = multi.factory
        // The copy must be a MultiPolygon exactly equal to the source and must keep the hole. It
        // must also use new coordinate sequences rather than share the source's.
        val copy = TrackPreview(0, false).transformGeometry(multi, TrackPreview(factory.coordinateSequenceFactory, 0))!!
        assertTrue(copy is MultiPolygon)
        assertTrue(copy.equalsExact(multi))
        val first = copy.getGeometryN(0) as Polygon
        assertEquals(1, first.numInteriorRing)
        assertNotSame((multi.getGeometryN(0) as Polygon).exteriorRing.coordinateSequence, first.exteriorRing.coordinateSequence)
    }
}
