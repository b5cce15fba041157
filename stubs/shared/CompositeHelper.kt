/*
 * org.locationtech.jts.operation.valid.PolygonTopologyAccess under the name the first commit's code gives it (shared.CompositeHelper).
 */
package shared

typealias CompositeHelper = org.locationtech.jts.operation.valid.PolygonTopologyAccess
