/*
 * Builds four lookup tables at class load, each turning an enum ordinal into a fixed case number:
 * SelectedMapType (Online 1, Offline 2), FigureType (Track 1, Area 2), MapState (Overview 1,
 * Create 2, GpsCreate 3, Split 4) and MarkingMode (PRECISE 1, FREE_DRAW 2, FREE_TAP 3). Each array
 * is sized from values(), so an unlisted constant keeps 0. Each assignment has its own try, so a
 * constant missing from its enum at run time only leaves that entry at 0.
 */
package com.dallefen.haiker.view;

import com.dallefen.haiker.creator.models.MarkingMode;
import com.dallefen.haiker.model.FigureType;
import com.dallefen.haiker.tiles.SelectedMapType;
import com.dallefen.haiker.wrappers.MapState;

public abstract class TileFigureStateSwitchMap {
    public static final int[] $SwitchMap$com$edsa$haiker$tiles$SelectedMapType;
    public static final int[] $SwitchMap$com$edsa$haiker$model$FigureType;
    public static final int[] $SwitchMap$com$edsa$haiker$wrappers$MapState;
    public static final int[] $SwitchMap$com$edsa$haiker$creator$models$MarkingMode;

    static {
        // Case numbers do not depend on declaration order: if Offline were declared before Online,
        // this array would be {2, 1}.
        int[] mapTypes = new int[SelectedMapType.values().length];
        try {
            mapTypes[SelectedMapType.Online.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapTypes[SelectedMapType.Offline.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$tiles$SelectedMapType = mapTypes;
        int[] figureTypes = new int[FigureType.values().length];
        try {
            figureTypes[FigureType.Track.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            figureTypes[FigureType.Area.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$model$FigureType = figureTypes;
        int[] mapStates = new int[MapState.values().length];
        try {
            mapStates[MapState.Overview.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.Create.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.GpsCreate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapStates[MapState.Split.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$wrappers$MapState = mapStates;
        int[] markingModes = new int[MarkingMode.values().length];
        try {
            markingModes[MarkingMode.PRECISE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            markingModes[MarkingMode.FREE_DRAW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            markingModes[MarkingMode.FREE_TAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$edsa$haiker$creator$models$MarkingMode = markingModes;
    }
}
