/*
 * Rewarded-video object a plugin provides, with the same load, readiness and show cycle as the
 * interstitial, plus getters named for its network, unit id and showing state.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.listener.IRewardAdListener;
import com.cytenia.ads.core.listener.OnAdLoadListener;

public interface IRewardVideoAd {
    void setAdListener(IRewardAdListener listener);

    boolean isAdReady();

    void loadAd(OnAdLoadListener listener);

    void destroyAd();

    void showAd(Activity activity, String location);

    String getNetwork();

    boolean isShowing();

    String getAdUnitId();
}
