/*
 * Dialog click listener that runs one of six actions chosen by kind, casting the target only when
 * clicked. Kinds 0, 1, 3 and any value above 4 finish a MainActivity, MapFiguresImportActivity,
 * MergeTracksActivity or TrackPointsActivity respectively; kind 2 invokes a MapFragmentAction, and
 * kind 4 resets user consent. A target that does not match its kind throws ClassCastException at
 * click time, and which is never read.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import com.dallefen.haiker.util.ActivityScopes;
import com.google.android.ump.ConsentInformation;

public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public FinishActivityClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                mainActivity.finish();
                return;
            case 1:
                MapFiguresImportActivity mapFiguresImportActivity = (MapFiguresImportActivity) target;
                mapFiguresImportActivity.finish();
                return;
            case 2:
                MapFragmentAction mapFragmentAction = (MapFragmentAction) target;
                mapFragmentAction.invoke();
                return;
            case 3:
                MergeTracksActivity mergeTracksActivity = (MergeTracksActivity) target;
                mergeTracksActivity.finish();
                return;
            case 4:
                ActivityScopes activityScopes = (ActivityScopes) target;
                ConsentInformation consentInformation = activityScopes.consentInformation;
                // Unlike the consent reset in ReverseCallback, this path leaves the consent-shown
                // preference alone, and with no consent information the click does nothing.
                if (consentInformation != null) {
                    consentInformation.reset();
                    activityScopes.refreshConsent();
                    return;
                }
                return;
            default:
                TrackPointsActivity trackPointsActivity = (TrackPointsActivity) target;
                trackPointsActivity.finish();
                return;
        }
    }
}
