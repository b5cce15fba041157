/*
 * Stand-in for Play's AppUpdateManagerFactory: the Play Store, which serves the app's updates,
 * can't be had on this host. It hands out the served app-update library's own stand-in for the
 * Play Store, FakeAppUpdateManager, so an update check answers from it (no update until one is set
 * up on it) and a downloaded update can be completed.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {
    public static AppUpdateManager create(Context context) {
        return new FakeAppUpdateManager(context);
    }
}
