/*
 * Dialog click listener for the import activity: kind 0 switches to MainActivity with the backup
 * screen requested, and any other kind just finishes the import activity.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;
import android.content.Intent;

public final class BackupOrFinishClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MapFiguresImportActivity activity;

    public BackupOrFinishClickListener(MapFiguresImportActivity mapFiguresImportActivity, int kind) {
        this.kind = kind;
        this.activity = mapFiguresImportActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                MapFiguresImportActivity mapFiguresImportActivity = this.activity;
                Intent intent = new Intent(mapFiguresImportActivity, MainActivity.class);
                intent.putExtra("after_import", false);
                // 268468224 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK, so
                // MainActivity starts in a fresh task and the activities already in it are
                // cleared.
                intent.setFlags(268468224);
                intent.putExtra("open_backup_fragment", true);
                mapFiguresImportActivity.startActivity(intent);
                // Finishing after startActivity keeps the import screen from being left behind the
                // new MainActivity.
                mapFiguresImportActivity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
