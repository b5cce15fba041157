/*
 * org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator under the name the first commit's code gives it (locate.RingLocator).
 */
package locate

typealias RingLocator = org.locationtech.jts.algorithm.locate.IndexedPointInAreaLocator
