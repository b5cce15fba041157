/*
 * Click listener that toggles the panel of a subscription view binding through
 * ViewVisibility.toggle on every click. Both kind values run the same code, so kind has no effect,
 * and the clicked view is ignored. The panel is cast to LinearLayout, so a panel of another type
 * fails at click time.
 */
package com.dallefen.haiker.view;

import android.view.View;
import android.widget.LinearLayout;

import bindings.ViewSubscriptionBinding;
import widgets.ViewVisibility;

public final class LayoutToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final ViewSubscriptionBinding binding;

    public LayoutToggleClickListener(ViewSubscriptionBinding viewSubscriptionBinding, int kind) {
        this.kind = kind;
        this.binding = viewSubscriptionBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ViewVisibility.toggle((LinearLayout) this.binding.panel);
                return;
            default:
                ViewVisibility.toggle((LinearLayout) this.binding.panel);
                return;
        }
    }
}
