/*
 * Stand-in for the Google Maps SDK's TileOverlay: tiles from a provider laid over the stand-in
 * map, made by GoogleMap.addTileOverlay. getTileProvider is the stand-in's own, for reading back
 * which provider the app set.
 */
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class TileOverlay {
    private final Collection<TileOverlay> owner;
    private final TileProvider tileProvider;

    public TileOverlay(TileOverlayOptions options, Collection<TileOverlay> owner) {
        this.owner = owner;
        this.tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    /** Takes the overlay off its map. */
    public void remove() {
        owner.remove(this);
    }
}
