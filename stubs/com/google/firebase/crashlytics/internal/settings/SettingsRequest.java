/* Stands in for Crashlytics' settings request (Crashlytics is not served): the app instance it asks for. */
package com.google.firebase.crashlytics.internal.settings;

public class SettingsRequest {
    public final String instanceId;

    public SettingsRequest(String instanceId) {
        this.instanceId = instanceId;
    }
}
