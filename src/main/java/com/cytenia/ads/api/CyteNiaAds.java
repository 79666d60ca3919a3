/*
 * Exposes the ads SDK as a lazily created singleton that owns one AdControl and forwards calls to
 * it. init, showBannerAd, hideBanner, showInterstitialAd and showRewardVideoAd are posted through
 * ZeusOSSDK.runOnMainThread. Queries, CMP calls and listener setters call AdControl on the
 * caller's thread. The init listener is only read when init runs, so it must be set first, while
 * the reward load listener goes to AdControl at once. RV button and reward reports check the
 * location and then go to AdsEventManager.onRVButtonEvent.
 */
package com.cytenia.ads.api;

import android.app.Activity;
import android.text.TextUtils;

import com.cytenia.ads.AdControl;
import com.cytenia.ads.analytics.AdsEvent;
import com.cytenia.ads.analytics.AdsEventManager;
import com.cytenia.ads.api.listener.BannerAdListener;
import com.cytenia.ads.api.listener.InitListener;
import com.cytenia.ads.api.listener.InterstitialAdListener;
import com.cytenia.ads.api.listener.RewardAdLoadListener;
import com.cytenia.ads.api.listener.RewardVideoAdListener;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.common.utils.LogUtils;

import java.util.List;

/**
 * 广告出口API类
 */
public class CyteNiaAds {

    private static final String TAG = CyteNiaAds.class.getName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CyteNiaAds sInstance;
    private static final Object LOCK = new Object();
    /**
     * Created in the constructor and not reassigned in this class, yet every method still checks
     * it for null before use.
     */
    private AdControl mAdControl;
    /**
     * Read by the posted init task when it runs, so it should be set before init. Without it, a
     * null activity is only logged.
     */
    private InitListener mInitListener;
    /**
     * 是否初始化
     */
    private boolean mInit = false;

    private CyteNiaAds() {
        mAdControl = new AdControl();
    }

    public static CyteNiaAds getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, under LOCK,
        // keeps two threads from both constructing it.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new CyteNiaAds();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取当前LTV
     *
     * @return LTV
     */
    public double getAdsLTV() {
        LogUtils.d(TAG, "[getAdsLTV]");
        return ZeusOSSDK.getInstance().getAdsLTV();
    }

    /**
     * 获取已观看的激励视频数
     *
     * @return 获取观看激励视频广告的总数量
     */
    public int getRVCount() {
        LogUtils.d(TAG, "[getRVCount]");
        return ZeusOSSDK.getInstance().getRVCount();
    }

    /**
     * 获取广告SDK版本号
     *
     * @return 广告SDK版本号
     */
    public int getSdkVersionCode() {
        // Hard-coded and kept in step with getSdkVersionName by hand.
        return 173;
    }

    /**
     * 获取广告SDK版本名称
     *
     * @return 广告SDK版本名称
     */
    public String getSdkVersionName() {
        return "v1.7.3";
    }

    /**
     * 查询是否存在有可展示的插屏广告
     *
     * @return true: 存在
     */
    public boolean hasInterstitialAd() {
        LogUtils.d(TAG, "[hasInterstitialAd]");
        if (mAdControl != null) {
            return mAdControl.hasInterstitial();
        }
        return false;
    }

    /**
     * 查询是否存在有可展示的激励视频广告
     *
     * @return true: 存在
     */
    public boolean hasRewardVideoAd() {
        LogUtils.d(TAG, "[hasRewardVideoAd]");
        if (mAdControl != null) {
            return mAdControl.hasRewardVideo();
        }
        return false;
    }

    /**
     * 隐藏 bannerAd
     */
    public void hideBanner() {
        LogUtils.d(TAG, "[hideBanner] ");
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.hideBanner();
                }
            }
        });
    }

    /**
     * 广告SDK初始化方法, 放在Activity中onCreate方法
     *
     * @param activity 当前 Activity
     */
    public void init(final Activity activity) {
        // Calls made after a completed init are ignored. mInit turns true only inside the posted
        // task, after AdControl.init returns.
        if (mInit) {
            LogUtils.e(TAG, "has init already");
            return;
        }
        LogUtils.d(TAG, "cytenia ads sdk init " + getSdkVersionName() +
                "; activity = " + activity);

        // A null activity is reported to the init listener, if one was set, and nothing is posted.
        if (null == activity) {
            if (mInitListener != null) {
                mInitListener.onFailed("activity is null");
            }
            LogUtils.e(TAG, "activity is null");
            return;
        }
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl == null) {
                    return;
                }
                mAdControl.init(activity, mInitListener);
                mInit = true;
            }
        });
    }

    /**
     * 是否需要展示CMP
     *
     * @return 是否必须展示CMP信息
     */
    public boolean isCMPRequired() {
        // Yields false without an AdControl.
        return mAdControl != null && mAdControl.isCMPRequired();
    }

    /**
     * 游戏上报激励视频广告奖励发放事件
     *
     * @param location 广告场景
     */
    public void onGameRewarded(String location) {
        LogUtils.d(TAG, "[onGameRewarded]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onGameRewarded event error,location is null");
            return;
        }
        // Rewarded events share the RV button path but are not click events, so the 3-second
        // throttle there doesn't apply.
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_REWARDED, location);
    }

    /**
     * 上报RV按钮点击事件
     */
    public void onRVButtonClick(String location) {
        LogUtils.d(TAG, "[onRVButtonClick]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onRVButtonClick event error,location is null");
            return;
        }
        // A click less than 4000 ms after the previous one is dropped inside AdsEventManager, and
        // the dropped click still resets its timer.
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_BUTTON_CLICK, location);
    }

    /**
     * 上报RV按钮展示事件
     */
    public void onRVButtonShow(String location) {
        LogUtils.d(TAG, "[onRVButtonShow]");
        if (TextUtils.isEmpty(location)) {
            LogUtils.e(TAG, "log onRVButtonShow event error,location is null");
            return;
        }
        AdsEventManager.onRVButtonEvent(AdsEvent.EVENT_NAME_RV_BUTTON_SHOW, location);
    }

    /**
     * 设置 广告SDK初始化监听器
     *
     * @param initListener 广告SDK初始化监听器
     */
    public CyteNiaAds setInitListener(InitListener initListener) {
        LogUtils.d(TAG, "[setInitListener]" + initListener);
        mInitListener = initListener;
        // Returns the singleton so setters can be chained before init.
        return sInstance;
    }

    /**
     * 设置 激励视频加载监听器
     *
     * @param rewardAdLoadListener 激励视频加载监听器
     */
    public CyteNiaAds setRewardAdLoadListener(RewardAdLoadListener rewardAdLoadListener) {
        LogUtils.d(TAG, "[setRewardAdLoadListener]" + rewardAdLoadListener);
        if (mAdControl != null) {
            // Handed to AdControl immediately rather than stored here.
            mAdControl.setRewardAdLoadListener(rewardAdLoadListener);
        }
        return sInstance;
    }

    /**
     * 设置测试设备的HashId 方便调试
     *
     * @param deviceIds 测试设备的HashId
     */
    public CyteNiaAds setTestDeviceHashIds(List<String> deviceIds) {
        LogUtils.d(TAG, "[setTestDeviceHashId] " + deviceIds);
        if (mAdControl != null) {
            mAdControl.setTestDeviceHashIds(deviceIds);
        }
        return sInstance;
    }

    /**
     * 展示 bannerAd
     *
     * @param activity 要添加到哪个 Activity
     * @param gravity  对齐方式
     * @param listener 回调接口类
     */
    public void showBannerAd(final Activity activity, final int gravity, final BannerAdListener listener) {
        LogUtils.d(TAG, "[showBannerAd] " + "gravity = " + gravity + "; listener" + listener);
        // A null activity is rejected before posting. The interstitial and reward video methods
        // below have no such check and pass activity straight to AdControl.
        if (null == activity) {
            LogUtils.e(TAG, "activity is null");
            return;
        }
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showBannerAd(activity, gravity, listener);
                }
            }
        });
    }

    /**
     * 为已有用户展示CMP
     *
     * @param activity 当前 Activity
     */
    public void showCMPForExistUser(Activity activity) {
        LogUtils.d(TAG, "[showCMPForExistUser]");
        if (mAdControl != null) {
            // Runs on the caller's thread instead of being posted to the main thread like the show
            // methods.
            mAdControl.showCMPForExistUser(activity);
        }
    }

    /**
     * 展示 插屏广告
     *
     * @param activity 要添加到哪个 Activity
     * @param listener 回调接口类
     */
    public void showInterstitialAd(final Activity activity, final String location,
                                   final InterstitialAdListener listener) {
        LogUtils.d(TAG, "[showInterstitialAd] activity = " + activity + "; listener" + listener);
        // activity, location and listener are captured as finals and used when the main-thread
        // task runs, not at call time.
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showInterstitialAd(activity, location, listener);
                }
            }
        });
    }

    /**
     * 根据场景信息展示 激励视频广告
     *
     * @param activity 要添加到哪个 Activity
     * @param listener 回调接口类
     */
    public void showRewardVideoAd(final Activity activity, final String location, final RewardVideoAdListener listener) {
        LogUtils.d(TAG, "[showRewardVideoAd] " + "location = " + location + "; activity = " + activity + "; listener" + listener);
        ZeusOSSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mAdControl != null) {
                    mAdControl.showRewardVideoAd(activity, location, listener);
                }
            }
        });
    }

}
