/*
 * Stands in for the Crashlytics settings controller (Crashlytics is not served): a context, b the
 * request, c the parser, e the cache, f the settings call, h the current settings, i the pending
 * settings result; d logs loaded settings.
 */
package com.google.firebase.crashlytics.internal.settings;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

public class a_2 {
    public final Context a;
    public final SettingsRequest b;
    public final SettingsJsonParser c = new SettingsJsonParser();
    public final SettingsCache e;
    public final SettingsApiCall f;
    public final AtomicReference<Settings> h = new AtomicReference<>();
    public final AtomicReference<TaskCompletionSource<Settings>> i = new AtomicReference<>(new TaskCompletionSource<>());

    public a_2(Context context, SettingsRequest request, SettingsCache cache, SettingsApiCall call) {
        a = context;
        b = request;
        e = cache;
        f = call;
    }

    public static void d(String message, JSONObject json) {
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", message + json.toString());
        }
    }
}
