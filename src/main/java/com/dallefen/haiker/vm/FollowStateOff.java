/*
 * Single shared follow state meaning that following is off.
 */
package com.dallefen.haiker.vm;

public final class FollowStateOff extends FollowState {
    public static final FollowStateOff INSTANCE = new FollowStateOff();
}
