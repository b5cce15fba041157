/*
 * Single shared follow mode value meaning that following is off.
 */
package com.dallefen.haiker.vm;

public final class FollowModeOff extends FollowMode {
    public static final FollowModeOff INSTANCE = new FollowModeOff();
}
