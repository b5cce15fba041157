/*
 * Stands in for VTM's vector-layer Style (vtm-jts, which is not on the class path): the outline
 * colour and width, the fill colour and its opacity of a drawn area, taken from a Builder.
 */
package org.oscim.layers.vector.geometries;

public class Style {
    public final int strokeColor;
    public final int fillColor;
    public final float alpha;
    public final float strokeWidth;

    public Style(Builder builder) {
        strokeColor = builder.strokeColor;
        fillColor = builder.fillColor;
        alpha = builder.alpha;
        strokeWidth = builder.strokeWidth;
    }

    public static class Builder {
        public int strokeColor;
        public int fillColor;
        public float alpha;
        public float strokeWidth;
    }
}
