/*
 * Singleton entry point for the base SDK: init sets up the cache, config, analytics and thread
 * helper, then waits for ConfigProvider before starting Taichi reporting, CPE config and LTV
 * tracking and reporting completion. Most other methods are thin pass-throughs to AdjustManager,
 * LtvManager, AnalyticsManager, SdkConfig, CpeEventManager and the lifecycle manager, so init
 * should come first. debugMode is shared state: it starts on, DeviceTestHelper switches it, and
 * AdjustManager reads it to pick its environment.
 */
package com.cytenia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.api.BaseSDKInitFinishCallback;
import com.cytenia.base.api.lifecycle.ActivityLifecycleAdapter;
import com.cytenia.base.api.lifecycle.ActivityLifecycleManager;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.AppUtils;
import com.cytenia.base.common.utils.LogUtils;

public class ZeusOSSDK {
    
    private static final String TAG = ZeusOSSDK.class.getName();
    private static final Object instanceLock = new Object();

    private static ZeusOSSDK instance = null;

    /**
     * Both stay null until init; before then runOnMainThread drops its runnables and getContext
     * returns null.
     */
    private Handler mainHandler;
    private Context context;

    /**
     * Starts true; AdjustManager picks the sandbox environment and DeviceTestHelper skips its
     * server check while it is true.
     */
    private boolean debugMode = true;


    private ZeusOSSDK() {

    }

    /**
     * Same double-checked lazy creation as AdjustManager; the constructor does nothing, so all
     * setup waits for init.
     */
    public static ZeusOSSDK getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {

                if (instance == null) {
                    instance = new ZeusOSSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     * @param application
     * @param callback
     */
    public void init(Application application, BaseSDKInitFinishCallback callback) {
        this.context = application.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());

        ThreadHelper.getInstance().start();

        // The cache and SdkConfig are set up here because AdjustManager and DeviceTestHelper read
        // from them, so this must come before any AdjustManager use.
        ZeusCache.getInstance().init(context);
        SdkConfig.init(context);
        AnalyticsManager.getInstance().init(application);

        try {
            // Taichi, CPE and LTV setup wait until ConfigProvider reports it is ready, and the
            // caller's callback fires only after them.
            ConfigProvider.getInstance().init(new InitCallback() {
                @Override
                public void onInit() {

                    TaichiReportManager.getInstance().init();
                    // 加载cpe事件开关
                    CpeEventManager.getInstance().loadConfig();
                    // 初始化ltv打点统计
                    LtvManager.getInstance().initLtvAnalytics();

                    if (callback != null) {
                        callback.onInitFinish();
                    }

                }
            });
        } catch (IllegalStateException e) {
            // If ConfigProvider.init throws IllegalStateException, the callback still fires at
            // once, but Taichi, CPE and LTV setup never run.
            if (callback != null) {
                callback.onInitFinish();
            }
        }

    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }


    public Context getContext() {
        return context;
    }

    /**
     * 跳转去gp
     */
    public void launchGooglePlayMarket() {
        // Before init there is no context, so the call is only logged and nothing opens.
        if (context != null) {
            AppUtils.launchGooglePlayMarket(context);
        } else {
            LogUtils.e(TAG, "[launchGooglePlayMarket] context is null");
        }
    }

    /**
     * 获取appkey
     * @return
     */
    public String getAppkey() {
        return SdkConfig.getAppkey();
    }

    /**
     * 获取用户id
     * @return
     */
    public String getUserId() {
        return AnalyticsManager.getInstance().getUserId();
    }

    /**
     * 获取adjust id
     * @return
     */
    public String getAdjustAdid() {
        return AdjustManager.getInstance().getAdid();
    }

    /**
     * 获取谷歌广告id
     * @return
     */
    public String getGoogleAdid() {
        return AdjustManager.getInstance().getGoogleAdid();
    }

    /**
     * Adjust归因用户来源
     * @return
     */
    public String getUserSource() {
        // Returns the attribution network, or an empty string when Adjust has no attribution yet.
        AttributionInfo info = AdjustManager.getInstance().getAttribution();
        if (info != null) {
            return info.getNetwork();
        }
        return "";
    }

    /**
     * Adjust归因子渠道
     * @return
     */
    public String getUserSourceAdgroup() {
        AttributionInfo info = AdjustManager.getInstance().getAttribution();
        if (info != null) {
            return info.getAdgroup();
        }
        return "";
    }

    /**
     * cytenia sdk 版本
     * @return
     */
    public String getCyteNiaSdkVersionName() {
        // Both are fixed literals: 193 is v1.9.3 with the dots removed.
        return "v1.9.3";
    }

    /**
     * cytenia code 版本
     * @return
     */
    public int getCyteNiaSdkVersion() {
        return 193;
    }

    /**
     * 获取app版本
     * @return
     */
    public String getAppVersionName() {
        // Reads from the context saved by init; before init it passes null.
        return AppUtils.getAppVersion(context);
    }

    /**
     * 获取游戏版本号
     * @return
     */
    public int getAppVersionCode() {
        return AppUtils.getAppVersionCode(context);
    }

    /**
     * 获取广告收益
     * @return
     */
    public double getAdsLTV(){
        return LtvManager.getInstance().getAdsLtv();
    }

    /**
     * 获取内购收益
     * @return
     */
    public double getPurchaseLTV(){
        return LtvManager.getInstance().getIapLtv();
    }

    /**
     * 获取激励视频次数
     * @return
     */
    public int getRVCount(){
        return LtvManager.getInstance().getRewardedVideoCount();
    }

    /**
     * 获取充值次数
     * @return
     */
    public int getPayCount(){
        return LtvManager.getInstance().getCorePayCount();
    }

    /**
     * 获取Cheat标记
     * @return
     */
    public boolean getCheatFlag() {
        return LtvManager.getInstance().getCoreFlag();
    }

    /**
     * 获取服务器内购信息
     * @return
     */
    public String getIAPParams() {
        return SdkConfig.getIAPParams();
    }

    /**
     * 获取服务端点位信息
     * @return
     */
    public String getIAAParams() {
        return SdkConfig.getIAAParams();
    }

    /**
     * 用户是否是CPE用户
     */
    public boolean userSourceIsCpeNetwork() {
        // Checks the network from getUserSource against CpeEventManager's allowed networks; with
        // no attribution yet, the empty string is what gets checked.
        return CpeEventManager.getInstance().isNetworkAllowed(getUserSource());
    }

    /**
     * 保存广告的价值信息
     * @param value
     */
    public void saveAdsLTV(long value){
        // The value is in millionths of the revenue unit: 2,500,000 becomes 2.5 before it reaches
        // LtvManager, and smaller values keep their fraction because the divisor is a double.
        LtvManager.getInstance().onAdRevenue(value / 1000000d);
    }

    /**
     * 保存内购的价值信息
     * @param value
     */
    public void savePurchaseLTV(double value){
        LtvManager.getInstance().savePurchaseLtv(value);
    }

    /**
     * 保存激励视频次数
     */
    public void saveRVCount() {
        LtvManager.getInstance().incrementRewardedVideoCount();
    }

    /**
     * 保存充值次数
     */
    public void savePayCount() {
        LtvManager.getInstance().incrementCorePayCount();
    }

    /**
     * 保存状态标记信息
     */
    public void setCheatFlag(boolean flag) {
        LtvManager.getInstance().setCoreFlag(flag);
    }

    /**
     * 检查用户同意UMP同意情况
     * @param consentAvailable
     * @param activity
     */
    public void checkUserUmpConsentResult(boolean consentAvailable, Activity activity) {
        // Reads the IAB TCF purpose consent string that a consent tool stores in the default
        // SharedPreferences; its first character stands for purpose 1.
        String PurposeConsentString = "IABTCF_PurposeConsents";
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String purposeConsents = sharedPreferences.getString(PurposeConsentString, "");
        LogUtils.d(TAG, "[checkUserUmpConsentResult] purposeConsents = " + purposeConsents );

        // Missing or empty consent data counts as consent; otherwise only a leading "1" does.
        // Example: "0111" gives false and "1011" gives true.
        boolean consentResult = true;
        if (!purposeConsents.isEmpty()) {
            String purposeOneString = String.valueOf(purposeConsents.charAt(0));
            LogUtils.d(TAG, "[checkUserUmpConsentResult] purposeOneString = " + purposeOneString );
            consentResult = purposeOneString.equals("1");
        }

        // Only AnalyticsManager gets the result here; Adjust's third-party sharing is set
        // separately in AdjustManager.init from the cached EEA values.
        reportUserUmpConsentResult(consentAvailable, consentResult);
    }

    /**
     * 向SDK打点上报用户同意结果
     * @param consentAvailable
     * @param consentResult
     */
    public void reportUserUmpConsentResult(boolean consentAvailable, boolean consentResult) {
        AnalyticsManager.getInstance().setEeaConsent(consentAvailable, consentResult);
    }

    /**
     * 传递广告事件参数
     * @param action
     * @param params
     */
    public void onAdEvent(String action ,Bundle params) {
        AnalyticsManager.getInstance().logFirebaseEvent(action, params);
    }

    /**
     * 传递ads事件参数
     * @param action
     * @param params
     */
    public void onAdsRevenue(String action ,Bundle params) {
        AnalyticsManager.getInstance().logAdsRevenue(action, params);
    }

    /**
     * 传递充值事件参数
     * @param action
     * @param params
     */
    public void onPayEvent(String action ,Bundle params) {
        AnalyticsManager.getInstance().logEventOnly(action, params);
    }

    /**
     * 在UI线程运行
     * @param runnable
     */
    public void runOnMainThread(Runnable runnable){
        // Before init mainHandler is null and the runnable is dropped, not queued for later.
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }

    /***
     * UI 线程运行-延时执行的方式 不是时间精确
     * @param runnable
     * @param delay
     */
    public void runOnMainThread(Runnable runnable, long delay){
        // The delay is in milliseconds and is a minimum, since the main looper runs the task only
        // when it reaches it.
        if (mainHandler != null) {
            mainHandler.postDelayed(runnable,delay);
        }
    }
    /***
     * 子线程运行
     * @param runnable
     */
    public void post(Runnable runnable) {
        // Hands the runnable to ThreadHelper, which init starts.
        ThreadHelper.getInstance().post(runnable);
    }

    /***
     * 子线程-延时执行的方式 不是时间精确
     * @param runnable
     * @param delay
     */

    public void post(Runnable runnable, long delay) {
        ThreadHelper.getInstance().postDelayed(runnable, delay);
    }


    public void addLifecycleListener(ActivityLifecycleAdapter adapter) {
        ActivityLifecycleManager.getInstance().addActivityLifecycleListener(adapter);
    }

    /**
     * 获取sdk的activity
     * @return
     */
    public Activity getActivity(){
        // Returns whatever activity ActivityLifecycleManager currently tracks; this class keeps no
        // activity reference itself.
        return ActivityLifecycleManager.getInstance().getActivity();
    }

}
