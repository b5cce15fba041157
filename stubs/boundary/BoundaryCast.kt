/*
 * org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil under the name the first commit's code gives it (boundary.BoundaryCast).
 */
package boundary

typealias BoundaryCast = org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
