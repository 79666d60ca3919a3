/*
 * Wraps a MAX rewarded ad as an IRewardVideoAd. The constructor gets the SDK ad for the unit
 * through MaxRewardedAd.getInstance and registers this object as its listener, plus a
 * MaxRevenueCallback. mIsShowing tracks display: it is set by showAd and onAdDisplayed and cleared
 * by onAdHidden and onAdDisplayFailed. While it is set, loadAd refuses to start a load, and when
 * an ad is already ready loadAd reports success without a new request. mCurrentNetwork holds the
 * network of the last ad loaded or displayed. Request, loaded, load-failed, show and complete
 * events go to AdsEventManager.
 */
package com.cytenia.adapter.max.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.cytenia.adapter.max.MaxRevenueCallback;
import com.cytenia.ads.analytics.AdsEvent;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IRewardVideoAd;
import com.cytenia.base.common.utils.LogUtils;

public class MaxRewardVideoAd implements IRewardVideoAd, MaxRewardedAdListener {
    private static final String TAG = MaxRewardVideoAd.class.getName();

    private IRewardAdListener mRewardAdListener;
    private OnAdLoadListener mLoadAdListener;
    private Activity mActivity;
    private MaxRewardedAd mRewardedAd;
    private String mAdUnitId;
    private String mLocation;
    /**
     * Null before the first load or display, and an empty string after the ad closes.
     */
    private String mCurrentNetwork;

    /**
     * True from showAd until the ad is hidden or fails to display.
     */
    private boolean mIsShowing = false;

    private long mRequestTime = 0;

    public MaxRewardVideoAd(Activity activity, String unitId) {
        mAdUnitId = unitId;
        mActivity = activity;
        mRewardedAd = MaxRewardedAd.getInstance(mAdUnitId, mActivity);
        mRewardedAd.setListener(this);
        mRewardedAd.setRevenueListener(new MaxRevenueCallback(AdType.REWARD_VIDEO));
    }

    @Override
    public void setAdListener(IRewardAdListener listener) {
        mRewardAdListener = listener;
    }

    @Override
    public boolean isAdReady() {
        if(mRewardedAd != null){
            return mRewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd(OnAdLoadListener listener) {
        mLoadAdListener = listener;
        // While an ad is on screen, a load request fails at once with code -1 and no SDK request
        // is made.
        if(mIsShowing) {
            LogUtils.d(TAG, "max ad is showing");
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdError(mAdUnitId, -1, "max ad is showing");
            }
            return;
        }
        // An ad that is already ready is reported as loaded at once, with no request or loaded
        // analytics event.
        if(isAdReady()){
            if (mLoadAdListener != null) {
                mLoadAdListener.onAdLoaded();
            }
            return;
        }
        if(mRewardedAd != null) {
            // The request event is sent only when an SDK load actually starts.
            AdsEventManager.onAdsEventNoParams(AdsEvent.EVENT_NAME_RV_REQUEST);
            mRewardedAd.loadAd();
        }
    }

    @Override
    public void destroyAd() {

    }

    @Override
    public void showAd(Activity activity, String location) {
        mLocation = location;
        if(mRewardedAd != null) {
            // The flag is set before showAd so that a loadAd arriving before the displayed
            // callback is refused; only onAdHidden or onAdDisplayFailed clears it.
            mIsShowing = true;
            // Unlike the interstitial wrapper, this does not check readiness before handing the
            // request to MAX.
            mRewardedAd.showAd(mLocation);
        }
    }

    @Override
    public String getNetwork() {
        return mCurrentNetwork;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public String getAdUnitId() {
        return mAdUnitId;
    }

    /**
     * Forwards the reward to the listener and sends the completion event with the stored placement
     * and the network name.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        LogUtils.d(TAG, "reward video ad onUserEarnedReward");
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdReward();
        }
        AdsEventManager.onAdsEventWithParams(AdsEvent.EVENT_NAME_RV_COMPLETE, mLocation, ad.getNetworkName());
    }

    /**
     * Not part of the listener overrides shown; this and onRewardedVideoCompleted only log.
     */
    public void onRewardedVideoStarted(MaxAd ad) {
        LogUtils.d(TAG, "onRewardedVideoStarted");
    }

    public void onRewardedVideoCompleted(MaxAd ad) {
        LogUtils.d(TAG, "onRewardedVideoCompleted");
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Records which network filled the ad so that getNetwork can report it.
        mCurrentNetwork = ad.getNetworkName();
        LogUtils.d(TAG, "onAdLoaded");
        if (mLoadAdListener != null) {
            mLoadAdListener.onAdLoaded();
        }
        // The loaded event carries the unit id and a fixed 0.
        AdsEventManager.onAdsEventLoadedWithParams(AdsEvent.EVENT_NAME_RV_LOADED, mAdUnitId, 0);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        mCurrentNetwork = ad.getNetworkName();
        LogUtils.d(TAG, "onAdDisplayed");
        mIsShowing = true;
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdShow();
        }
        AdsEventManager.onAdsEventWithParams(AdsEvent.EVENT_NAME_RV_SHOW, mLocation, ad.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtils.d(TAG, "onAdHidden");
        mIsShowing = false;
        if (mRewardAdListener != null) {
            mRewardAdListener.onAdClose();
        }
        // The network is reset to an empty string rather than null.
        mCurrentNetwork = "";
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        // Clicks are only logged and are not forwarded to the listener.
        LogUtils.d(TAG, "onAdClicked");
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LogUtils.d(TAG, "onAdLoadFailed:"+error.getCode());
        if(mLoadAdListener != null) {
            mLoadAdListener.onAdError(mAdUnitId, error.getCode(), error.getMessage());
        }
        // The load-failed event is sent after the listener has been told, with the same unit id
        // and fixed 0 as the loaded event.
        AdsEventManager.onAdsEventLoadedWithParams(AdsEvent.EVENT_NAME_RV_LOADFAILED, mAdUnitId, 0);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogUtils.d(TAG, "onAdDisplayFailed:"+error.getCode());
        // Clearing the flag lets the next loadAd start a real load.
        mIsShowing = false;
        if(mRewardAdListener != null) {
            mRewardAdListener.onAdShowError(error.getCode(), error.getMessage());
        }
    }
}
