/*
 * Stand-in for the Google Maps SDK's Polyline: a line on the stand-in map, made by
 * GoogleMap.addPolyline from its options.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> owner;
    private final Cap startCap;
    private final Cap endCap;
    private List<LatLng> points;
    private List<StyleSpan> spans;
    private float width;
    private int color;
    private boolean visible = true;
    private Object tag;

    public Polyline(PolylineOptions options, Collection<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.spans = new ArrayList<>(options.getSpans());
        this.width = options.getWidth();
        this.color = options.getColor();
        // The caps are fixed when the line is made and have no setters here, while the SDK's
        // Polyline also lets them be changed afterwards.
        this.startCap = options.getStartCap();
        this.endCap = options.getEndCap();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<StyleSpan> getSpans() {
        return new ArrayList<>(spans);
    }

    public void setSpans(List<StyleSpan> spans) {
        this.spans = new ArrayList<>(spans);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Takes the line off its map. */
    public void remove() {
        owner.remove(this);
    }
}
