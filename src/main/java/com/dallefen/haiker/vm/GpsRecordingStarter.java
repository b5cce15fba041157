/*
 * Function that, when invoked, launches a coroutine in the view model's scope on the main
 * dispatcher to start GPS track recording with the stored context.
 */
package com.dallefen.haiker.vm;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class GpsRecordingStarter implements Function0 {
    public final MapViewModel viewModel;
    public final Context context;

    public GpsRecordingStarter(MapViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new coroutine body from the same view model and context. The launch
        // call's result is returned unchanged.
        return viewModel.initGpsTrackRecording(context);
    }
}
