/*
 * Banner object a plugin provides; AdControl sets its listener, shows it inside a caller-supplied
 * container, and hides it.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;
import android.view.ViewGroup;

import com.cytenia.ads.core.listener.IBannerAdListener;

public interface IBannerAd {
    void setAdListener(IBannerAdListener listener);

    void showAd(Activity activity, ViewGroup container, String location);

    void hideAd();

    void destroyAd();
}
