/*
 * Gives every IAdPlugin method an empty or default body, so a subclass overrides only the methods
 * its ad network actually provides.
 */
package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.base.api.AdPlatform;

import java.util.List;

public abstract class IAdPluginAdapter implements IAdPlugin {

    @Override
    public void init(Activity activity, List<String> adUnitIds, IInitListener listener) {
        
    }

    @Override
    public AdPlatform getAdPlatform() {
        return null;
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean isSupport(AdType adType) {
        // By default no ad type is supported and each ad getter below returns null, so a subclass
        // must override both isSupport and the matching getter.
        return false;
    }

    @Override
    public IRewardVideoAd getRewardVideoAd(Activity activity, String placement) {
        return null;
    }

    @Override
    public IInterstitialAd getInterstitialAd(Activity activity, String placement) {
        return null;
    }

    @Override
    public IBannerAd getBannerAd(Activity activity, String placement) {
        return null;
    }
}
