/*
 * View click listener for a MapSelectionBottomSheet that calls confirmSelection on every click.
 * Both kind values take the same path, so the kind passed to the constructor does not change
 * behaviour, and the clicked view is ignored, so whichever view it is attached to runs the same
 * confirmation.
 */
package com.dallefen.haiker.view;

import android.view.View;

public final class SheetClickListener implements View.OnClickListener {
    public final int kind;
    public final MapSelectionBottomSheet sheet;

    public SheetClickListener(MapSelectionBottomSheet mapSelectionBottomSheet, int kind) {
        this.kind = kind;
        this.sheet = mapSelectionBottomSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MapSelectionBottomSheet mapSelectionBottomSheet = this.sheet;
                MapSelectionBottomSheet.Companion companion = MapSelectionBottomSheet.Companion;
                mapSelectionBottomSheet.confirmSelection();
                return;
            default:
                MapSelectionBottomSheet mapSelectionBottomSheet2 = this.sheet;
                MapSelectionBottomSheet.Companion companion2 = MapSelectionBottomSheet.Companion;
                mapSelectionBottomSheet2.confirmSelection();
                return;
        }
    }
}
