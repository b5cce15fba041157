/* Stands in for Crashlytics' settings cache file (Crashlytics is not served). */
package com.google.firebase.crashlytics.internal.settings;

import java.io.File;

public class SettingsCache {
    public final File cacheFile;

    public SettingsCache(File cacheFile) {
        this.cacheFile = cacheFile;
    }
}
