/*
 * Stand-in for the Google Maps SDK's StyleSpan: a stroke style applied along a line.
 */
package com.google.android.gms.maps.model;

public final class StyleSpan {
    private final StrokeStyle style;

    public StyleSpan(StrokeStyle style) {
        this.style = style;
    }

    public StrokeStyle getStyle() {
        return style;
    }
}
