/*
 * Follow-on state whose moveMap flag is part of its value. Two instances with the same flag are
 * equal.
 */
package com.dallefen.haiker.vm;

public final class FollowStateOn extends FollowState {
    public final boolean moveMap;

    public FollowStateOn(boolean moveMap) {
        this.moveMap = moveMap;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FollowStateOn) {
                FollowStateOn otherState = (FollowStateOn) other;
                if (this.moveMap == otherState.moveMap) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Uses the Boolean.hashCode constants, 1231 for true and 1237 for false, so equal states
        // give equal hashes.
        return this.moveMap ? 1231 : 1237;
    }

    public String toString() {
        return "On(moveMap=" + this.moveMap + ')';
    }
}
