/*
 * Adapts a no-argument function to a dialog click listener: every click, on any button, calls the
 * stored function and discards its result. Both kind values take the same path, so kind does not
 * change behaviour, and the dialog and which arguments are ignored.
 */
package com.dallefen.haiker.view;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class InvokeOnClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Function0 action;

    public InvokeOnClickListener(Function0 function0, int kind) {
        this.kind = kind;
        this.action = function0;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Function0 function0 = this.action;
                function0.invoke();
                return;
            default:
                Function0 function02 = this.action;
                function02.invoke();
                return;
        }
    }
}
