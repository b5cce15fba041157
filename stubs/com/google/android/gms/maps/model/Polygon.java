/*
 * Stand-in for the Google Maps SDK's Polygon: an area on the stand-in map, made by
 * GoogleMap.addPolygon from its options.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Polygon {
    private final Collection<Polygon> owner;
    private List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    /**
     * Every polygon starts visible because these options have no visible setting, whereas the
     * SDK's PolygonOptions.visible(false) creates a hidden polygon.
     */
    private boolean visible = true;
    private Object tag;

    public Polygon(PolygonOptions options, Collection<Polygon> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeWidth = options.getStrokeWidth();
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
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

    /** Takes the area off its map. */
    public void remove() {
        owner.remove(this);
    }
}
