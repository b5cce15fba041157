/*
 * org.oscim.layers.marker.MarkerSymbol under the name the first commit's code gives it (P7.i_2).
 */
package P7

typealias i_2 = org.oscim.layers.marker.MarkerSymbol
