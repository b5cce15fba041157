/*
 * Single shared map screen state for split mode.
 */
package com.dallefen.haiker.vm;

public final class MapFragmentStateSplit extends MapFragmentState {
    public static final MapFragmentStateSplit INSTANCE = new MapFragmentStateSplit();
}
