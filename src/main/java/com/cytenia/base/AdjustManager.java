/*
 * Wraps the Adjust SDK as a lazily created singleton: construction loads the event-token config,
 * and init starts Adjust with consent, environment and attribution settings taken from the cache
 * and ZeusOSSDK debug mode. After init, activity resume and pause are forwarded to Adjust, and the
 * Google advertising id arrives asynchronously, is kept in googleAdid and triggers the test-device
 * check. The tracking and getter methods pass straight through to Adjust and expect init to have
 * run.
 */
package com.cytenia.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.cache.Constants;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

import java.util.Map;

public class AdjustManager {

    private static final String TAG = "com.cytenia.base.a";
    private static final Object instanceLock = new Object();

    private static AdjustManager instance = null;

    /**
     * Null until Adjust's asynchronous Google ad id callback fires after init.
     */
    private String googleAdid;

    private AdjustManager() {
        AdjustEventConfig.init();
    }

    /**
     * Checks again inside the lock so two threads racing on the first call don't both construct it
     * and load the event config twice.
     */
    public static AdjustManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {

                if (instance == null) {
                    instance = new AdjustManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, String appToken, AttributionListener callback) {
        LogUtils.i(TAG, "init Adjust SDK " + Adjust.getSdkVersion());
        LogUtils.d(TAG, "[init Adjust] appToken = " + appToken);

        String eeaFlag = ZeusCache.getInstance().getString(Constants.KEY_EEA_REGION);
        String eeaResult = ZeusCache.getInstance().getString(Constants.KEY_EEA_CONSENT_RESULT);
        LogUtils.d(TAG, "eeaFlag = " + eeaFlag + "; eeaConsentResult = " + eeaResult);

        // Consent applies only when the cached EEA flag is exactly "1"; otherwise the user is
        // treated as consenting. Example: flag "1" with result "0" gives consentAvailable true and
        // consentResult false; flag "0" gives false and true.
        boolean consentAvailable = !TextUtils.isEmpty(eeaFlag) && eeaFlag.equals("1");

        boolean consentResult = true;
        if (consentAvailable) {
            consentResult = !eeaResult.equals("0");
        }

        // tracking eea flag
        reportUmpConsent(consentAvailable, consentResult);

        // Debug mode picks the sandbox environment and verbose logging; otherwise production with
        // info-level logging.
        String environment = ZeusOSSDK.getInstance().isDebugMode() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(application.getApplicationContext(), appToken, environment);
        config.setLogLevel(ZeusOSSDK.getInstance().isDebugMode() ? LogLevel.VERBOSE : LogLevel.INFO);
        // Copies the four attribution fields into an AttributionInfo; a null attribution or a null
        // callback means nothing is forwarded.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                LogUtils.d(TAG, "[Adjust onAttributionChanged] " + attribution);
                if (attribution != null) {
                    LogUtils.d(TAG, "[Adjust attribution info] " + attribution.toString());
                    String network = attribution.network;
                    String campaign = attribution.campaign;
                    String adgroup = attribution.adgroup;
                    String creative = attribution.creative;

                    AttributionInfo info = new AttributionInfo();
                    info.setNetwork(network);
                    info.setCampaign(campaign);
                    info.setAdgroup(adgroup);
                    info.setCreative(creative);

                    if (callback != null) {
                        callback.onAttributionChanged(info);
                    }
                }
            }
        });
        Adjust.onCreate(config);
        // Registers the callbacks below so each activity's resume and pause reach Adjust without
        // any code in the activities.
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());


        // The id is delivered later on a callback; only then is it stored and checked for
        // test-device status, so getGoogleAdid may return null right after init.
        Adjust.getGoogleAdId(application.getApplicationContext(), new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String id) {
                LogUtils.d(TAG, "[onGoogleAdIdRead] " + id);
                googleAdid = id;
                DeviceTestHelper.checkTestDevice(googleAdid);
            }
        });
    }

    public void trackEvent(String eventName) {
        trackEventWithParams(eventName, null);
    }

    /**
     * Each value is cast to String, so a non-String value throws ClassCastException; a null or
     * empty map adds no partner parameters.
     */
    public void trackEventWithParams(String eventName, Map<String, Object> params) {
        AdjustEvent event = new AdjustEvent(eventName);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                LogUtils.d(TAG, "adjust addPartnerParameter " + entry.getKey() + " = " + entry.getValue());
                event.addPartnerParameter(entry.getKey(), (String) entry.getValue());
            }
        }
        Adjust.trackEvent(event);
    }

    /**
     * adjust tracking Eea flag and user ump consent result
     * @param consentAvailable
     * @param consentResult
     */
    public void reportUmpConsent(boolean consentAvailable, boolean consentResult) {
        LogUtils.d(TAG, "[adjust reportUserUmpConsentResult] " + consentAvailable + "; " + consentResult);
        // Sends three google_dma options: eea is "1" only inside the EEA, and both personalization
        // options become "0" only when consent applies and was refused. Example: outside the EEA
        // gives "0", "1", "1"; EEA with refusal gives "1", "0", "0".
        AdjustThirdPartySharing sharing = new AdjustThirdPartySharing(null);
        sharing.addGranularOption("google_dma", "eea", consentAvailable ? "1" : "0");

        String consentValue = "1";
        if (consentAvailable && !consentResult) {
            consentValue = "0";
        }
        // ad_personalization and ad_user_data always have the same value
        sharing.addGranularOption("google_dma", "ad_personalization", consentValue);
        sharing.addGranularOption("google_dma", "ad_user_data", consentValue);

        Adjust.trackThirdPartySharing(sharing);
    }

    public void trackAdRevenue(double revenue, String currencyCode, AdPlatform adPlatform) {
        LogUtils.d(TAG, "adjust trackAdRevenue revenue = " + revenue + "; currency = " + currencyCode
                + "; platform = " + adPlatform.getValue());
        // ADMOB maps to admob_sdk and every other platform to applovin_max_sdk; adPlatform must be
        // non-null because the log line calls getValue on it.
        String sourceString = "applovin_max_sdk";
        if (adPlatform == AdPlatform.ADMOB) {
            sourceString = "admob_sdk";
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(sourceString);
        adjustAdRevenue.setRevenue(revenue, currencyCode);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public String getAdid() {
        return Adjust.getAdid();
    }

    /**
     * Returns null when Adjust has no attribution yet, otherwise a fresh AttributionInfo with
     * network, campaign, ad group and creative copied over.
     */
    public AttributionInfo getAttribution() {
        AdjustAttribution attribution = Adjust.getAttribution();
        AttributionInfo info = null;
        if (attribution != null) {
            info = new AttributionInfo();
            String network = attribution.network;
            String campaign = attribution.campaign;
            String adgroup = attribution.adgroup;
            String creative = attribution.creative;
            info.setNetwork(network);
            info.setCampaign(campaign);
            info.setAdgroup(adgroup);
            info.setCreative(creative);
        }
        return info;
    }

    public String getGoogleAdid() {
        return googleAdid;
    }

    /**
     * Only resume and pause are used; the other lifecycle events are ignored.
     */
    private static final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            LogUtils.d(TAG, "Adjust onResume");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d(TAG, "Adjust onPause");
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
