/*
 * Single shared map screen state for overview mode.
 */
package com.dallefen.haiker.vm;

public final class MapFragmentStateOverview extends MapFragmentState {
    public static final MapFragmentStateOverview INSTANCE = new MapFragmentStateOverview();
}
