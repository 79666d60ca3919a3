// Stand-in for AppLovin MAX mediation: what its interstitial and rewarded ads share. Every load fills;
// a shown ad is displayed, pays its revenue, rewards (rewarded ads) and closes, all on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    /**
     * Every load fills here, while real MAX loads can fail with no fill.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            loadedAd = new MaxAd(adUnitId);
            Log.d("MaxStandIn", "filled " + adUnitId);
            listener.onAdLoaded(loadedAd);
        });
    }

    /**
     * Here the ad hides in the same task it shows, while in MAX it stays until the user closes it.
     */
    public void showAd(String placement) {
        mainHandler.post(() -> {
            MaxAd ad = loadedAd;
            loadedAd = null;
            if (ad == null) {
                listener.onAdDisplayFailed(null, new MaxError(-24, "no ad ready to show"));
                return;
            }
            Log.d("MaxStandIn", "show " + adUnitId + " at " + placement);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            onDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }

    void onDisplayed(MaxAd ad) {
    }

    public void destroy() {
        loadedAd = null;
    }
}
