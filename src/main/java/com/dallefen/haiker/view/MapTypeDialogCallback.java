/*
 * Turns a dialog button click into a call of the stored one-argument function with a boolean: kind
 * 0 passes true and any other kind passes false, so two instances sharing one function report
 * which of two buttons was pressed. The function's result is discarded, and the dialog and which
 * arguments are ignored.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class MapTypeDialogCallback implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function1 callback;

    public MapTypeDialogCallback(Function1 function1, int kind) {
        this.kind = kind;
        this.callback = function1;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Function1 function1 = this.callback;
                function1.invoke(Boolean.TRUE);
                return;
            default:
                Function1 function12 = this.callback;
                function12.invoke(Boolean.FALSE);
                return;
        }
    }
}
