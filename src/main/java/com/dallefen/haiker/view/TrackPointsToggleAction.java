/*
 * Zero-argument action that flips one boolean setting of a TrackPointsActivity and returns Unit.
 * Kind 0 reads the zoom-point-on-select preference and writes back its negation; any other kind
 * passes the negation of the adapter's enabled flag to setProState, so repeated calls alternate
 * between the two states.
 */
package com.dallefen.haiker.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackPointsToggleAction implements Function0<Unit> {
    public final int kind;
    public final TrackPointsActivity activity;

    public TrackPointsToggleAction(TrackPointsActivity trackPointsActivity, int kind) {
        this.kind = kind;
        this.activity = trackPointsActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        int kind = this.kind;
        TrackPointsActivity trackPointsActivity = this.activity;
        switch (kind) {
            case 0:
                int defaultState = TrackPointsActivity.DEFAULT_STATE;
                trackPointsActivity.getPreferences().setZoomPointOnSelect(true ^ trackPointsActivity.getPreferences().getZoomPointOnSelect());
                return Unit.INSTANCE;
            default:
                trackPointsActivity.setProState(true ^ trackPointsActivity.adapter.enabled);
                return Unit.INSTANCE;
        }
    }
}
