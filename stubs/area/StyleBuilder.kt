/*
 * VTM's vector style builder (org.oscim.layers.vector.geometries.Style.Builder) under the name the
 * app's code gives it (area.StyleBuilder), with its settings as properties; alpha is the
 * fill's alpha.
 */
package area

import org.oscim.layers.vector.geometries.Style as VectorStyle

class StyleBuilder : VectorStyle.Builder() {
    var fillColor: Int
        get() = build().fillColor
        set(value) {
            super.fillColor(value)
        }
    var alpha: Float
        get() = build().fillAlpha
        set(value) {
            super.fillAlpha(value)
        }
    var strokeWidth: Float
        get() = build().strokeWidth
        set(value) {
            super.strokeWidth(value)
        }
}
