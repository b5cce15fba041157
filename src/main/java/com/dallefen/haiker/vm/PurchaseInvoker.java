/*
 * Wraps the purchase view model as a no-argument function. Each call to invoke runs the view model
 * once and returns Unit.
 */
package com.dallefen.haiker.vm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PurchaseInvoker implements Function0<Unit> {
    public final PurchaseViewModel viewModel;

    public PurchaseInvoker(PurchaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        viewModel.run();
        return Unit.INSTANCE;
    }
}
