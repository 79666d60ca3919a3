/*
 * Wraps one MAX interstitial as an IInterstitialAd. The constructor creates the SDK ad for the
 * unit and registers this object as its listener, plus a MaxRevenueCallback. Callers run loadAd,
 * whose listener receives the load result, and then showAd with a placement. Display events go to
 * the listener given to setAdListener. Request, loaded, load-failed and show events are also sent
 * to AdsEventManager; the show event carries the placement that showAd stored.
 */
package com.cytenia.adapter.max.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.cytenia.adapter.max.MaxRevenueCallback;
import com.cytenia.ads.analytics.AdsEvent;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;
import com.cytenia.ads.plugins.IInterstitialAd;
import com.cytenia.base.common.utils.LogUtils;

public class MaxInterstitialAd implements IInterstitialAd, MaxAdListener {
    private static final String TAG = MaxInterstitialAd.class.getName();

    /**
     * Receives display-lifecycle events; load results go to a separate listener.
     */
    private IInterstitialAdListener mInterstitialListener;
    private com.applovin.mediation.ads.MaxInterstitialAd mInterstitialAd;
    private String mAdUnitId;
    private Activity mActivity;
    /**
     * Replaced on every loadAd call, so only the most recent caller receives the load result.
     */
    private OnAdLoadListener mLoadAdListener;

    /**
     * Stored by showAd so that onAdDisplayed can tag the show event with the placement.
     */
    private String mLocation;

    public MaxInterstitialAd(Activity activity, String unitId) {
        mAdUnitId = unitId;
        mActivity = activity;
        mInterstitialAd = new com.applovin.mediation.ads.MaxInterstitialAd(unitId, mActivity);
        mInterstitialAd.setListener(this);
        mInterstitialAd.setRevenueListener(new MaxRevenueCallback(AdType.INTERSTITIAL));
    }

    @Override
    public void setAdListener(IInterstitialAdListener listener) {
        mInterstitialListener = listener;
    }

    @Override
    public boolean isAdReady() {
        if(mInterstitialAd != null){
            return mInterstitialAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd(OnAdLoadListener listener) {
        mLoadAdListener = listener;
        if(mInterstitialAd != null) {
            // The request event is sent on every loadAd call, before the SDK load starts.
            AdsEventManager.onAdsEventNoParams(AdsEvent.EVENT_NAME_INTERSTITIAL_REQUEST);
            mInterstitialAd.loadAd();
        }
    }

    @Override
    public void showAd(Activity activity, String location) {
        mLocation = location;
        // If the ad is not ready, nothing is shown and a -1 show error is reported right away;
        // without a listener the call does nothing.
        if(mInterstitialAd != null && mInterstitialAd.isReady()){
            // The placement is passed to MAX along with the show request.
            mInterstitialAd.showAd(location);
        } else if (mInterstitialListener != null) {
            mInterstitialListener.onAdShowError(-1, "interstitial ad not ready");
        }
    }

    @Override
    public void destroyAd() {
        if(mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        LogUtils.d(TAG, "interstitial ad onAdLoaded:" + ad.getNetworkName());
        AdsEventManager.onAdsEventNoParams(AdsEvent.EVENT_NAME_INTERSTITIAL_LOADED);
        if (mLoadAdListener != null) {
            mLoadAdListener.onAdLoaded();
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        LogUtils.d(TAG, "interstitial ad onAdImpression :" + ad.getNetworkName());
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdShow();
        }
        // The show analytics event is sent after the listener has been told.
        AdsEventManager.onAdsEventWithParams(AdsEvent.EVENT_NAME_INTERSTITIAL_SHOW, mLocation, ad.getNetworkName());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtils.d(TAG, "interstitial ad onAdHidden ");
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdClose();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        LogUtils.d(TAG, "interstitial ad onAdClicked ");
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdClick();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        LogUtils.e(TAG, "interstitial ad onAdLoadFailed: " + error.getCode());
        if(mLoadAdListener != null) {
            // Reports the unit id held by this wrapper rather than the one passed in the callback.
            mLoadAdListener.onAdError(mAdUnitId, error.getCode(), error.getMessage());
        }
        AdsEventManager.onAdsEventNoParams(AdsEvent.EVENT_NAME_INTERSTITIAL_LOADFAILED);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogUtils.e(TAG, "interstitial ad onAdDisplayFailed: " + error.getCode());
        if (mInterstitialListener != null) {
            // A display failure is reported only to the display listener and leaves the load
            // listener untouched.
            mInterstitialListener.onAdShowError(error.getCode(), error.getMessage());
        }
    }
}
