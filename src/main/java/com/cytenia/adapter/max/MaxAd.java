/*
 * Registers the AppLovin MAX mediation SDK as an ad-platform plugin and creates banner,
 * interstitial and rewarded-video wrappers for given ad unit ids. init collects whichever banner,
 * interstitial and rewarded unit ids AdsParamsManager has configured and passes them to the SDK
 * settings as initialization units. It then starts SDK initialization; the listener is told about
 * completion later, from the SDK callback, which also keeps the returned configuration. isSupport
 * accepts exactly the three formats that the factory methods build, and each factory call returns
 * a new wrapper.
 */
package com.cytenia.adapter.max;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.cytenia.adapter.max.ad.MaxBannerAd;
import com.cytenia.adapter.max.ad.MaxInterstitialAd;
import com.cytenia.adapter.max.ad.MaxRewardVideoAd;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.AdsParamsManager;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.ads.plugins.IAdPluginAdapter;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MaxAd extends IAdPluginAdapter {
    private static final String TAG = MaxAd.class.getName();

    /**
     * Null until the SDK initialization callback runs; assigned there.
     */
    private AppLovinSdkConfiguration mSdkConfiguration;

    @Override
    public void init(Activity activity, List<String> unitIds, IInitListener listener) {
        LogUtils.d(TAG, "start init max sdk " + AppLovinSdk.VERSION);
        final AppLovinSdkSettings settings = new AppLovinSdkSettings(activity);
        // Only non-empty ids are added, so unconfigured formats are left out; for example, with
        // only banner and rewarded ids set, the list holds two entries.
        List<String> adUnitIds = new ArrayList<>();

        String bannerAdUnitId = AdsParamsManager.getBannerId();
        if (!TextUtils.isEmpty(bannerAdUnitId)) {
            adUnitIds.add(bannerAdUnitId);
        }
        String interstitialAdUnitId = AdsParamsManager.getInterstitialId();
        if (!TextUtils.isEmpty(interstitialAdUnitId)) {
            adUnitIds.add(interstitialAdUnitId);
        }
        String rewardVideoAdUnitId = AdsParamsManager.getRewardVideoId();
        if (!TextUtils.isEmpty(rewardVideoAdUnitId)) {
            adUnitIds.add(rewardVideoAdUnitId);
        }
        settings.setInitializationAdUnitIds(adUnitIds);
        // Verbose SDK logging is on only in debug mode.
        settings.setVerboseLogging(ZeusOSSDK.getInstance().isDebugMode());
        // Creates the SDK instance with these settings, before the mediation provider is set and
        // initialization starts.
        AppLovinSdk sdk = AppLovinSdk.getInstance(settings, activity);
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LogUtils.d(TAG, "max init complete country code = " + configuration.getCountryCode());
                mSdkConfiguration = configuration;
                // In debug mode the mediation debugger opens once initialization has finished.
                if(ZeusOSSDK.getInstance().isDebugMode()){
                    AppLovinSdk.getInstance(activity).showMediationDebugger();
                }
                // The listener is optional; when present it is called only after the configuration
                // has been stored.
                if(listener != null) {
                    listener.onPlatformInitComplete();
                }
            }
        });
    }

    @Override
    public boolean isSupport(AdType type) {
        // Any other type, including null, returns false.
        if(type == AdType.BANNER || type == AdType.INTERSTITIAL || type == AdType.REWARD_VIDEO) {
            return true;
        }
        return false;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return AdPlatform.MAX;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String adId) {
        // Nothing is cached: each call builds a new wrapper with its own SDK ad object.
        return new MaxBannerAd(activity, adId);
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String adId) {
        return new MaxInterstitialAd(activity, adId);
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String adId) {
        return new MaxRewardVideoAd(activity, adId);
    }
}
