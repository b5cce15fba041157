/* Stands in for Crashlytics' settings call (Crashlytics is not served): query, headers and the parsed answer. */
package com.google.firebase.crashlytics.internal.settings;

import com.google.firebase.crashlytics.internal.network.HttpGetRequest;
import com.google.firebase.crashlytics.internal.network.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SettingsApiCall {
    public final String url;

    public SettingsApiCall(String url) {
        this.url = url;
    }

    public static Map<String, String> queryParams(SettingsRequest request) {
        Map<String, String> params = new HashMap<>();
        params.put("instance", request.instanceId);
        return params;
    }

    public static void applyHeaders(HttpGetRequest httpRequest, SettingsRequest request) {
        httpRequest.header("X-CRASHLYTICS-INSTALLATION-ID", request.instanceId);
    }

    /** The answer's JSON when the request succeeded (2xx), else null. */
    public JSONObject parseResponse(HttpResponse response) {
        if (response.code < 200 || response.code > 299) return null;
        try {
            return new JSONObject(response.body);
        } catch (JSONException e) {
            return null;
        }
    }
}
