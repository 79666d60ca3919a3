package com.cytenia.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cytenia.base.api.CyteNiaPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the platform SDK as the game does; records listener calls and Firebase event names. */
final class AdsStart {

    static Activity platform() {
        CyteNiaPlatform.getInstance().init(RuntimeEnvironment.getApplication(), true, null);
        idle();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A listener of the given type that adds each called method's name to calls. */
    static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("toString") ? type.getSimpleName() : method.invoke(calls, args);
                    }
                    calls.add(method.getName());
                    return null;
                }));
    }

    static List<String> events() {
        return FirebaseAnalytics.getInstance(null).events.stream().map(e -> e.first).collect(Collectors.toList());
    }
}
