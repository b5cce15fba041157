/*
 * Follow mode with two distinct shared instances, first and second, compared by identity.
 */
package com.dallefen.haiker.vm;

public final class MapStateOption extends FollowMode {
    public static final MapStateOption first = new MapStateOption();
    public static final MapStateOption second = new MapStateOption();
}
