/*
 * Immutable value pairing a map type with an online flag; two selections are equal only when both
 * the map type and the flag are equal.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.tiles.MapType;

public final class MapSelection extends SelectionBase {
    public final MapType mapType;
    public final boolean online;

    public MapSelection(MapType mapType, boolean isOnline) {
        this.mapType = mapType;
        this.online = isOnline;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapSelection)) {
            return false;
        }
        MapSelection mapSelection = (MapSelection) other;
        return this.mapType.equals(mapSelection.mapType) && this.online == mapSelection.online;
    }

    @Override
    public final int hashCode() {
        // Uses the Boolean.hashCode values 1231 for true and 1237 for false, added to the map
        // type's hash times 31, so the result agrees with equals.
        return (this.mapType.hashCode() * 31) + (this.online ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "MapSelection(map=" + this.mapType + ", isOnline=" + this.online + ")";
    }
}
