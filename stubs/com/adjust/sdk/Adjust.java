// Stand-in for the Adjust attribution SDK (remote service, not reachable here): only the members the project calls.
// It makes its own adid and advertising id, keeps the events, ad revenue and third-party sharing it is handed,
// and delivers an attribution only when a test hands it one (deliverAttribution).
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "AdjustStandIn";

    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    public static final List<AdjustThirdPartySharing> sharings = new ArrayList<>();
    private static String adid;
    private static final String googleAdId = UUID.randomUUID().toString();
    private static AdjustAttribution attribution;

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        adid = UUID.randomUUID().toString().replace("-", "");
        Log.d(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onGoogleAdIdRead(googleAdId));
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.eventToken + " " + event.partnerParameters);
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.d(TAG, "trackAdRevenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency);
        adRevenues.add(adRevenue);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        Log.d(TAG, "trackThirdPartySharing " + sharing.granularOptions);
        sharings.add(sharing);
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /** What the attribution server would send: kept and handed to the config's listener. */
    public static void deliverAttribution(AdjustAttribution newAttribution) {
        attribution = newAttribution;
        if (config != null && config.attributionListener != null) {
            config.attributionListener.onAttributionChanged(newAttribution);
        }
    }
}
