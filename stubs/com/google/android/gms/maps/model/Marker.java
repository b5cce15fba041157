/*
 * Stand-in for the Google Maps SDK's Marker: a marker on the stand-in map, made by
 * GoogleMap.addMarker from its options. getIcon and getAnchorU/V are the stand-in's own, for
 * reading back what the app set.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {
    private final Collection<Marker> owner;
    private final float anchorU;
    private final float anchorV;
    private final boolean flat;
    private final float zIndex;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    /**
     * Every new marker starts visible because these options carry no visibility, whereas the SDK's
     * MarkerOptions.visible(false) creates a hidden marker.
     */
    private boolean visible = true;
    private boolean draggable;
    private Object tag;

    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.flat = options.isFlat();
        this.zIndex = options.getZIndex();
        this.draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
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

    /** Takes the marker off its map. */
    public void remove() {
        // Only drops this marker from the collection it was built with; nothing is redrawn.
        owner.remove(this);
    }
}
