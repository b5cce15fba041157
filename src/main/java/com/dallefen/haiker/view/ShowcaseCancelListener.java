/*
 * When the dialog it listens to is cancelled, marks both the intro showcase and the new GPS-follow
 * showcase as completed in the map fragment's preferences, then records an analytics event for the
 * cancellation. Both flags are set on cancel, not only the intro flag.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import com.dallefen.haiker.util.Fa;
import com.dallefen.haiker.util.ThemeManager;

public final class ShowcaseCancelListener implements DialogInterface.OnCancelListener {
    public final MapFragment fragment;

    public ShowcaseCancelListener(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        MapFragment.Companion fragmentFactory = MapFragment.Companion;
        MapFragment mapFragment = this.fragment;
        mapFragment.getPreferences().setShowcaseIntroCompleted(true);
        mapFragment.getPreferences().setShowcaseNewGpsFollowCompleted(true);
        mapFragment.getAnalytics().logEvent(Fa.RandomActions.ShowcaseIntroCancelled.INSTANCE.getId(), null);
    }
}
