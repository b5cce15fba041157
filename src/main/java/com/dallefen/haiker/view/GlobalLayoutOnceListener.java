/*
 * Waits for the RecyclerView's first global layout, then schedules a refresh of the feature
 * comparison sheet 100 ms later.
 */
package com.dallefen.haiker.view;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public final class GlobalLayoutOnceListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclersView;
    public final FeatureComparisonBottomSheet sheet;

    public GlobalLayoutOnceListener(RecyclerView recyclerView, FeatureComparisonBottomSheet featureComparisonBottomSheet) {
        this.recyclersView = recyclerView;
        this.sheet = featureComparisonBottomSheet;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Removing itself inside the callback makes it run once; otherwise every later layout pass
        // would schedule another delayed refresh.
        this.recyclersView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.recyclersView.postDelayed(new DeferredSheetAction(this.sheet, 3), 100L);
    }
}
