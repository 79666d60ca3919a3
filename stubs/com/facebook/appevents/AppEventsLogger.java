// Stand-in for the Facebook App Events SDK (remote service, not reachable here):
// logs and keeps each event it is handed (name, parameters) in `events`.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.d("FacebookStandIn", "logEvent " + eventName + " " + parameters);
        events.add(new Pair<>(eventName, parameters));
    }
}
