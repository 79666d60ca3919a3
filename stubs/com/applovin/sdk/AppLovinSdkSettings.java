// Stand-in for the AppLovin MAX SDK: its settings. What they are given is kept in static fields,
// so that settings made before or after the SDK instance exists all reach the one SDK.
package com.applovin.sdk;

import android.content.Context;

import java.util.List;

public class AppLovinSdkSettings {
    public static List<String> initializationAdUnitIds;
    public static List<String> testDeviceAdvertisingIds;
    public static boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    public void setInitializationAdUnitIds(List<String> adUnitIds) {
        initializationAdUnitIds = adUnitIds;
    }

    public void setVerboseLogging(boolean enabled) {
        verboseLogging = enabled;
    }

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = ids;
    }
}
