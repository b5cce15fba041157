/* Stands in for Crashlytics' settings parser (Crashlytics is not served): j reads the cache duration (seconds, default 3600). */
package com.google.firebase.crashlytics.internal.settings;

import org.json.JSONObject;

public class SettingsJsonParser {
    public Settings j(JSONObject json) {
        return new Settings(json, System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000L);
    }
}
