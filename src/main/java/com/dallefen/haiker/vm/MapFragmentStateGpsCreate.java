/*
 * Single shared map screen state for GPS create mode.
 */
package com.dallefen.haiker.vm;

public final class MapFragmentStateGpsCreate extends MapFragmentState {
    public static final MapFragmentStateGpsCreate INSTANCE = new MapFragmentStateGpsCreate();
}
