/*
 * VTM's vector style (org.oscim.layers.vector.geometries.Style) under the name the app's
 * code gives it (area.Style), made from an area.StyleBuilder.
 */
package area

typealias Style = org.oscim.layers.vector.geometries.Style

fun Style(builder: StyleBuilder): Style = builder.build()
