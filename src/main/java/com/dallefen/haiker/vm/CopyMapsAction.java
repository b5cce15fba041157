/*
 * View event that carries a list of maps to copy. Equality and hashing follow the list's contents.
 */
package com.dallefen.haiker.vm;

import java.util.ArrayList;

public final class CopyMapsAction extends ViewEvent {
    public final ArrayList maps;

    public CopyMapsAction(ArrayList maps) {
        this.maps = maps;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CopyMapsAction) {
                CopyMapsAction otherAction = (CopyMapsAction) other;
                // A null maps list makes equals and hashCode throw.
                return this.maps.equals(otherAction.maps);
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return maps.hashCode();
    }

    public String toString() {
        // The printed label is InitCopyMove rather than the class name.
        return "InitCopyMove(maps=" + this.maps + ')';
    }
}
