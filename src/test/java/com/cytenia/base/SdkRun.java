package com.cytenia.base;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;

import com.cytenia.base.api.CyteNiaPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the SDK as the game does and reads what it made. */
final class SdkRun {

    /** Publishes key, value pairs on Remote Config, starts the SDK in debug mode, runs what it posted. */
    static void start(String... remoteConfig) {
        for (int i = 0; i < remoteConfig.length; i += 2) {
            FirebaseRemoteConfig.getInstance().setValue(remoteConfig[i], remoteConfig[i + 1]);
        }
        CyteNiaPlatform.getInstance().init(RuntimeEnvironment.getApplication(), true, null);
        drain();
    }

    static void drain() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ThreadHelper.getInstance().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs sql on the analytics database; answers the first column of the first row. */
    static String sql(String sql) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("cytenia_analytics_cache.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
             Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() && c.getColumnCount() > 0 ? c.getString(0) : null;
        }
    }

    /** Parameters of each event of that name the Firebase stand-in was handed. */
    static List<Bundle> firebase(String name) {
        return FirebaseAnalytics.getInstance(null).events.stream().filter(e -> e.first.equals(name))
                .map(e -> e.second).collect(Collectors.toList());
    }
}
