/*
 * Runnable posted to run later against a fragment, with the action chosen by kind: kinds 0 to 3
 * all refresh the layout of a FeatureComparisonBottomSheet, and any other kind ends a pending
 * free-draw session on a MapFragment. The fragment is cast only when the runnable runs, so a kind
 * that does not match the fragment given fails with ClassCastException at that point.
 */
package com.dallefen.haiker.view;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.dallefen.haiker.creator.models.DraftFigure;
import com.dallefen.haiker.creator.models.DraftTrack;

public final class DeferredSheetAction implements Runnable {
    public final int kind;
    public final Fragment fragment;

    public DeferredSheetAction(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Fragment target = this.fragment;
        switch (this.kind) {
            case 0:
                FeatureComparisonBottomSheet sheet = (FeatureComparisonBottomSheet) target;
                sheet.refreshLayout();
                return;
            case 1:
                FeatureComparisonBottomSheet sheet2 = (FeatureComparisonBottomSheet) target;
                sheet2.refreshLayout();
                return;
            case 2:
                FeatureComparisonBottomSheet sheet3 = (FeatureComparisonBottomSheet) target;
                sheet3.refreshLayout();
                return;
            case 3:
                FeatureComparisonBottomSheet sheet4 = (FeatureComparisonBottomSheet) target;
                sheet4.refreshLayout();
                return;
            default:
                MapFragment mapFragment = (MapFragment) target;
                // The pending flag is cleared first, so a second queued run finds it false and
                // does nothing, and the session is ended at most once each time the flag is set.
                if (mapFragment.getFreeDrawActive()) {
                    mapFragment.setFreeDrawActive(false);
                    DraftTrack draftTrack = mapFragment.getMapViewModel().getFreeDraw().getSession().getValue();
                    if (draftTrack != null) {
                        Iterable figures = draftTrack.getFigures();
                        if (figures != null) {
                            // Every figure overlay of the current draft is made visible before its
                            // points are cleared; a missing draft or figure list skips this step.
                            for (DraftFigure draftFigure : (Iterable<DraftFigure>) figures) {
                                if (draftFigure.getOverlay() != null) draftFigure.getOverlay().setVisible(true);
                            }
                        }
                    }
                    // The returned count is used only for the debug log, which is written only
                    // when at least one point was removed.
                    int removedCount = mapFragment.getMapViewModel().getFreeDraw().clearPoints();
                    if (removedCount > 0) {
                        Log.d("MapFragment", "Free draw session ended: removed " + removedCount + " points");
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
