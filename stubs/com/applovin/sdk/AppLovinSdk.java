// Stand-in for the AppLovin MAX SDK (ad service, not reachable here): only the members the project calls.
// One SDK instance; its init completes on the main looper with a configuration of its own.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static final String TAG = "AppLovinSdkStandIn";
    public static final String VERSION = "stand-in";

    private static AppLovinSdk instance;
    private AppLovinSdkSettings settings;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinCmpService cmpService = new AppLovinCmpService();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context) {
        getInstance(context).settings = settings;
        return instance;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
            instance.settings = new AppLovinSdkSettings(context);
        }
        return instance;
    }

    /**
     * Initialization never fails or contacts a server here.
     */
    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        final AppLovinSdk sdk = getInstance(context);
        Log.d(TAG, "initializeSdk adUnitIds=" + AppLovinSdkSettings.initializationAdUnitIds);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdk.configuration));
    }

    /**
     * This only logs, while the real SDK records the provider.
     */
    public void setMediationProvider(String provider) {
        Log.d(TAG, "setMediationProvider " + provider);
    }

    /**
     * This only logs in this stub, while the MAX SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
        Log.d(TAG, "showMediationDebugger");
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }
}
