package com.cytenia.ads.plugins;

import android.app.Activity;

import com.cytenia.ads.core.AdType;
import com.cytenia.ads.core.listener.IInitListener;
import com.cytenia.base.api.AdPlatform;

import java.util.List;

/**
 * One ad network integration. init receives the unit ids it depends on, and each get*Ad method
 * builds an ad object of that kind for a placement.
 */
public interface IAdPlugin {

    /**
     * 插件初始化
     * @param activity
     * @param adUnitIds 初始化依赖的id
     * @param listener 初始化回调
     */
    void init(Activity activity, List<String> adUnitIds, IInitListener listener);

    /**
     * 插件id
     * @return
     */
    AdPlatform getAdPlatform();

    /**
     * 销毁当前插件
     */
    void destroy();

    /**
     * 插件是否支持该广告类型
     * @param adType
     * @return
     */
    boolean isSupport(AdType adType);

    /**
     * 获取激励视频
     * @param activity
     * @param placement
     * @return
     */
    IRewardVideoAd getRewardVideoAd(Activity activity, String placement);

    IInterstitialAd getInterstitialAd(Activity activity, String placement);

    IBannerAd getBannerAd(Activity activity, String placement);

}
