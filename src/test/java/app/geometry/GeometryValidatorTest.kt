/*
 * Runs GeometryValidator on JTS geometries read from WKT and checks the TopologyValidationError it
 * leaves in target: its type and, where given, the x of the reported point. errorOf also asserts
 * that validate's result agrees with hasError, so a geometry passes exactly when no error is held.
 * One validator, built with 0, serves every call in a test.
 */
package app.geometry

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.io.WKTReader
import org.locationtech.jts.operation.valid.TopologyValidationError

class GeometryValidatorTest {
    private val validator = GeometryValidator(0)

    private fun errorOf(wkt: String): TopologyValidationError? {
        val geometry: Geometry = WKTReader().read(wkt)
        val valid = validator.validate(geometry)
        assertEquals(valid, !validator.hasError())
        return validator.target as TopologyValidationError?
    }

    @Test
    fun findsSelfIntersectingRingAndPassesValidPolygon() {
        // The segments (0 0)-(10 10) and (10 0)-(0 10) cross at (5 5), hence x 5.
        val error = errorOf("LINEARRING (0 0, 10 10, 10 0, 0 10, 0 0)")!!
        assertEquals(TopologyValidationError.RING_SELF_INTERSECTION, error.errorType)
        assertEquals(5.0, error.coordinate.x, 1e-9)
        assertEquals(null, errorOf("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (2 2, 4 2, 4 4, 2 4, 2 2))"))
    }

    @Test
    fun holeOutsideShellIsReportedAtItsFirstPoint() {
        // The hole spans 20..22 while the shell spans 0..10, and the error is placed at the hole's
        // first vertex, x 20.
        val error = errorOf("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (20 20, 22 20, 22 22, 20 22, 20 20))")!!
        assertEquals(TopologyValidationError.HOLE_OUTSIDE_SHELL, error.errorType)
        assertEquals(20.0, error.coordinate.x, 1e-9)
    }

    @Test
    fun shellInsideAnotherPolygonIsNestedUnlessInItsHole() {
        val nested = errorOf("MULTIPOLYGON (((0 0, 10 0, 10 10, 0 10, 0 0)), ((2 2, 4 2, 4 4, 2 4, 2 2)))")!!
        assertEquals(TopologyValidationError.NESTED_SHELLS, nested.errorType)
        // Here the small square lies in the first polygon's hole (1..9), so it is not nested and
        // the whole multipolygon is valid.
        assertTrue(validator.validate(WKTReader().read(
            "MULTIPOLYGON (((0 0, 10 0, 10 10, 0 10, 0 0), (1 1, 9 1, 9 9, 1 9, 1 1)), ((2 2, 4 2, 4 4, 2 4, 2 2)))")))
    }

    @Test
    fun holeTouchingTheShellTwiceDisconnectsTheInterior() {
        // The hole meets the shell at (5 0) and at (10 5), which cuts the triangle (5 0, 10 0, 10
        // 5) off from the rest of the interior.
        val error = errorOf("POLYGON ((0 0, 10 0, 10 10, 0 10, 0 0), (5 0, 10 5, 5 5, 5 0))")!!
        assertEquals(TopologyValidationError.DISCONNECTED_INTERIOR, error.errorType)
    }
}
