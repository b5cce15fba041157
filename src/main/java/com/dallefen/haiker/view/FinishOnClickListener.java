/*
 * Dialog click listener for the import activity that finishes it only when built with close set to
 * true; with false the click does nothing, and which is never read.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final boolean close;
    public final MapFiguresImportActivity activity;

    public FinishOnClickListener(boolean close, MapFiguresImportActivity mapFiguresImportActivity) {
        this.close = close;
        this.activity = mapFiguresImportActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.close) {
            this.activity.finish();
        }
    }
}
