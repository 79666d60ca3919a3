/*
 * Interstitial object a plugin provides; AdControl loads it, checks isAdReady before showing, sets
 * a fresh listener on each show, and reloads after close.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IInterstitialAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

public interface IInterstitialAd {
    void setAdListener(IInterstitialAdListener listener);

    boolean isAdReady();

    void loadAd(OnAdLoadListener listener);

    void showAd(Activity activity, String location);

    void destroyAd();
}
