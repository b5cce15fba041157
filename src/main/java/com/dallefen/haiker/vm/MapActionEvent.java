/*
 * Stateless marker with one shared instance that carries no data.
 */
package com.dallefen.haiker.vm;

public final class MapActionEvent {
    public static final MapActionEvent INSTANCE = new MapActionEvent();
}
