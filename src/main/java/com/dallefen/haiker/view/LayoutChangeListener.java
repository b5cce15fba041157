/*
 * On every layout change of the view it is attached to, posts a refresh of the feature comparison
 * sheet to the RecyclerView's queue, so the refresh runs after the current layout pass instead of
 * during it. It never unregisters itself, so each layout change queues another refresh.
 */
package com.dallefen.haiker.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final RecyclerView recyclersView;
    public final FeatureComparisonBottomSheet sheet;

    public LayoutChangeListener(RecyclerView recyclerView, FeatureComparisonBottomSheet featureComparisonBottomSheet) {
        this.recyclersView = recyclerView;
        this.sheet = featureComparisonBottomSheet;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.recyclersView.post(new DeferredSheetAction(this.sheet, 1));
    }
}
