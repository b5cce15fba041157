/*
 * Map action that opens the map with the given id. Two actions are equal when their ids match.
 */
package com.dallefen.haiker.vm;

public final class OpenTrackAction extends MapAction {
    public final int mapId;

    public OpenTrackAction(int mapId) {
        this.mapId = mapId;
    }

    public String toString() {
        // Prints as OpenMap rather than the class name.
        return "OpenMap(mapId=" + this.mapId + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OpenTrackAction)) {
            return false;
        } else {
            OpenTrackAction otherAction = (OpenTrackAction) other;
            return this.mapId == otherAction.mapId;
        }
    }

    public int hashCode() {
        // The id is its own hash. For example, mapId 7 hashes to 7.
        return this.mapId;
    }
}
