/*
 * Picks one ad plugin from the configured platform and forwards its banner, interstitial and
 * rewarded-video callbacks to the host's listeners. init must run first: it creates the plugin.
 * Only in the plugin's init-complete callback are the interstitial and rewarded objects created
 * and their first loads started. Showing either is refused with code -1 unless its object exists
 * and reports ready, and each close starts a new load on the same object. The banner and its
 * container are created on first show and reused after that.
 */
package com.cytenia.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cytenia.adapter.max.MaxAd;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.AdsParamsManager;
import com.cytenia.ads.core.listener.IBannerAdListener;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IAdPlugin;
import com.cytenia.ads.plugins.IBannerAd;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 广告控制类: 管理广告插件及各类型广告的加载与展示
 */
public class AdControl {

    private static final String TAG = AdControl.class.getName();

    /**
     * 没有可展示广告的错误码
     */
    private static final int ERROR_AD_NOT_READY = -1;

    /**
     * Null until init finds a plugin; only AdPlatform.MAX yields one here. While it is null,
     * showBannerAd returns early and both show methods report not ready.
     */
    private IAdPlugin mAdPlugin;
    private IBannerAd mBannerAd;
    /**
     * Set only in the plugin's init-complete callback and only when the plugin supports the type.
     * It is null before then, which hasInterstitial and hasRewardVideo treat as not ready.
     */
    private IInterstitialAd mInterstitialAd;
    private IRewardVideoAd mRewardVideoAd;
    private FrameLayout mBannerContainer;
    /**
     * Read on every rewarded load result, including reloads after close, so setting it affects
     * later results only.
     */
    private RewardAdLoadListener mRewardAdLoadListener;

    /**
     * onFailed fires synchronously when no plugin matches. onSuccess fires from the plugin's
     * completion callback after the loads have been started, not after they finish. The listener
     * may be null.
     */
    public void init(final Activity activity, final InitListener listener) {
        AdPlatform adPlatform = AdsParamsManager.getAdPlatform();
        // On a first call, any platform other than MAX, or a missing one, leaves mAdPlugin null
        // and takes the failure branch below.
        if (adPlatform == AdPlatform.MAX) {
            mAdPlugin = new MaxAd();
        }
        if (mAdPlugin == null) {
            LogUtils.e(TAG, "no ad plugin for platform " + adPlatform);
            if (listener != null) {
                listener.onFailed("no ad plugin for platform " + adPlatform);
            }
            return;
        }
        // The order is banner, interstitial, rewarded; any entry is null when its key is absent
        // from iaaParams.
        List<String> adUnitIds = Arrays.asList(AdsParamsManager.getBannerId(),
                AdsParamsManager.getInterstitialId(), AdsParamsManager.getRewardVideoId());
        mAdPlugin.init(activity, adUnitIds, new IInitListener() {
            @Override
            public void onPlatformInitComplete() {
                LogUtils.d(TAG, "ad platform init complete: " + mAdPlugin.getAdPlatform());
                // An unsupported type keeps its field null, so later show calls report it as not
                // ready.
                if (mAdPlugin.isSupport(AdType.INTERSTITIAL)) {
                    mInterstitialAd = mAdPlugin.getInterstitialAd(activity, AdsParamsManager.getInterstitialId());
                    loadInterstitialAd();
                }
                if (mAdPlugin.isSupport(AdType.REWARD_VIDEO)) {
                    mRewardVideoAd = mAdPlugin.getRewardVideoAd(activity, AdsParamsManager.getRewardVideoId());
                    loadRewardVideoAd();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Results are only logged, because readiness is polled later through isAdReady.
     * mInterstitialAd must already be set when this runs.
     */
    private void loadInterstitialAd() {
        mInterstitialAd.loadAd(new OnAdLoadListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d(TAG, "interstitial ad loaded");
            }

            @Override
            public void onAdError(String adUnitId, int code, String message) {
                LogUtils.e(TAG, "interstitial ad load error: " + code + " " + message);
            }
        });
    }

    /**
     * Same as the interstitial load, but it also forwards each result to mRewardAdLoadListener
     * when one is set.
     */
    private void loadRewardVideoAd() {
        mRewardVideoAd.loadAd(new OnAdLoadListener() {
            @Override
            public void onAdLoaded() {
                LogUtils.d(TAG, "reward video ad loaded");
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdError(String adUnitId, int code, String message) {
                LogUtils.e(TAG, "reward video ad load error: " + code + " " + message);
                if (mRewardAdLoadListener != null) {
                    mRewardAdLoadListener.onAdError(adUnitId, code, message);
                }
            }
        });
    }

    public void setRewardAdLoadListener(RewardAdLoadListener listener) {
        mRewardAdLoadListener = listener;
    }

    /**
     * True only once init has created the object and the plugin reports an ad loaded;
     * hasRewardVideo follows the same rule.
     */
    public boolean hasInterstitial() {
        return mInterstitialAd != null && mInterstitialAd.isAdReady();
    }

    public boolean hasRewardVideo() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    /**
     * Returns without calling the listener when there is no plugin or it lacks banner support.
     * Each call re-attaches the container with the given gravity, replaces the banner listener,
     * and shows with a null location. For example, a call with Gravity.BOTTOM followed by one with
     * Gravity.TOP re-adds the same container at the top.
     */
    public void showBannerAd(Activity activity, int gravity, final BannerAdListener listener) {
        if (mAdPlugin == null || !mAdPlugin.isSupport(AdType.BANNER)) {
            LogUtils.e(TAG, "banner ad not supported");
            return;
        }
        if (mBannerAd == null) {
            mBannerAd = mAdPlugin.getBannerAd(activity, AdsParamsManager.getBannerId());
        }
        if (mBannerContainer == null) {
            mBannerContainer = new FrameLayout(activity);
        }
        // The banner sits over the activity's own layout in a slot that is full width and
        // wrap-content high.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A View can have only one parent, so addView would throw IllegalStateException if the
        // container were still attached from an earlier call or another activity.
        if (mBannerContainer.getParent() != null) {
            ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
        }
        content.addView(mBannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        // The listener from an earlier call is replaced, so only the latest caller gets banner
        // events.
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdHide() {
                if (listener != null) {
                    listener.onAdHide();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdFailed(int code, String message) {
                if (listener != null) {
                    listener.onAdFailed(code, message);
                }
            }
        });
        mBannerAd.showAd(activity, mBannerContainer, null);
    }

    /**
     * Only hides the banner; the banner object and its container stay in place for the next
     * showBannerAd.
     */
    public void hideBanner() {
        if (mBannerAd != null) {
            mBannerAd.hideAd();
        }
    }

    /**
     * When nothing is ready, code -1 goes to both AdsEventManager and the listener, and no load is
     * started. Otherwise a forwarding listener replaces the previous one before showing.
     */
    public void showInterstitialAd(Activity activity, String location, final InterstitialAdListener listener) {
        if (!hasInterstitial()) {
            LogUtils.e(TAG, "no interstitial ad ready, location = " + location);
            AdsEventManager.onAdsShowError(AdType.INTERSTITIAL.toString(), ERROR_AD_NOT_READY);
            if (listener != null) {
                listener.onAdShowError(ERROR_AD_NOT_READY, "no interstitial ad ready");
            }
            return;
        }
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                // The reload runs after the caller's onAdClose. A show error does not trigger a
                // reload here.
                loadInterstitialAd();
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShowError(int code, String message) {
                if (listener != null) {
                    listener.onAdShowError(code, message);
                }
            }
        });
        mInterstitialAd.showAd(activity, location);
    }

    /**
     * Same flow as showInterstitialAd plus an onAdReward forward. The reload on close goes through
     * loadRewardVideoAd, so mRewardAdLoadListener also gets its result.
     */
    public void showRewardVideoAd(Activity activity, String location, final RewardVideoAdListener listener) {
        if (!hasRewardVideo()) {
            LogUtils.e(TAG, "no reward video ad ready, location = " + location);
            AdsEventManager.onAdsShowError(AdType.REWARD_VIDEO.toString(), ERROR_AD_NOT_READY);
            if (listener != null) {
                listener.onAdShowError(ERROR_AD_NOT_READY, "no reward video ad ready");
            }
            return;
        }
        mRewardVideoAd.setAdListener(new IRewardAdListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdReward() {
                if (listener != null) {
                    listener.onAdReward();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
                loadRewardVideoAd();
            }

            @Override
            public void onAdShowError(int code, String message) {
                if (listener != null) {
                    listener.onAdShowError(code, message);
                }
            }
        });
        mRewardVideoAd.showAd(activity, location);
    }

    /**
     * True only when AppLovin reports the user's geography as GDPR; every other value gives false.
     */
    public boolean isCMPRequired() {
        AppLovinSdkConfiguration configuration =
                AppLovinSdk.getInstance(ZeusOSSDK.getInstance().getContext()).getConfiguration();
        return configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR;
    }

    /**
     * Whatever error the flow returns, its completion passes a fresh isCMPRequired result and the
     * same activity to ZeusOSSDK.
     */
    public void showCMPForExistUser(final Activity activity) {
        AppLovinSdk.getInstance(activity).getCmpService().showCmpForExistingUser(activity,
                new AppLovinCmpService.OnCompletedListener() {
                    @Override
                    public void onCompleted(AppLovinCmpError error) {
                        LogUtils.d(TAG, "cmp flow completed, error = " + error);
                        ZeusOSSDK.getInstance().checkUserUmpConsentResult(isCMPRequired(), activity);
                    }
                });
    }

    public void setTestDeviceHashIds(List<String> deviceIds) {
        AppLovinSdk.getInstance(ZeusOSSDK.getInstance().getContext()).getSettings()
                .setTestDeviceAdvertisingIds(deviceIds);
    }
}
