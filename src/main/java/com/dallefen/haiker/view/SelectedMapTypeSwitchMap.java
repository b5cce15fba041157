/*
 * Builds at class load a table from SelectedMapType ordinal to case number, with Online 1 and
 * Offline 2, and 0 for any other constant or for one missing at run time.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.tiles.SelectedMapType;

public abstract class SelectedMapTypeSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$tiles$SelectedMapType;

    static {
        int[] mapTypes = new int[SelectedMapType.values().length];
        try {
            mapTypes[SelectedMapType.Online.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapTypes[SelectedMapType.Offline.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$tiles$SelectedMapType = mapTypes;
    }
}
