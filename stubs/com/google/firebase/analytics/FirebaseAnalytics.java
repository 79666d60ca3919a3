// Stand-in for Firebase Analytics (remote service, not reachable here): only the members the project calls.
// It logs and keeps what it is handed: events, user id and properties, default parameters, consent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalyticsStandIn";
    private static FirebaseAnalytics instance;

    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public final Map<String, String> userProperties = new HashMap<>();
    public final Bundle defaultParameters = new Bundle();
    public final Map<ConsentType, ConsentStatus> consent = new HashMap<>();
    public String userId;

    public enum ConsentType {
        ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED, DENIED
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
        events.add(new Pair<>(name, params));
    }

    public synchronized void setDefaultEventParameters(Bundle params) {
        // A null bundle leaves the stored defaults unchanged in this stub, while Firebase
        // Analytics clears all default event parameters when handed null.
        if (params != null) {
            defaultParameters.putAll(params);
        }
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }

    public synchronized void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + " = " + value);
        // A null value is stored here as a property, whereas Firebase Analytics removes the user
        // property.
        userProperties.put(name, value);
    }

    public synchronized void setConsent(Map<ConsentType, ConsentStatus> status) {
        consent.putAll(status);
    }
}
