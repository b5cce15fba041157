/*
 * Single shared default map action, compared by identity with INSTANCE.
 */
package com.dallefen.haiker.vm;

public final class MapActionDefault extends MapAction {
    public static final MapActionDefault INSTANCE = new MapActionDefault();
}
