/* Stands in for Crashlytics' settings (Crashlytics is not served): the fetched JSON and when it expires. */
package com.google.firebase.crashlytics.internal.settings;

import org.json.JSONObject;

public class Settings {
    public final JSONObject json;
    public final long expiresAtMillis;

    public Settings(JSONObject json, long expiresAtMillis) {
        this.json = json;
        this.expiresAtMillis = expiresAtMillis;
    }
}
