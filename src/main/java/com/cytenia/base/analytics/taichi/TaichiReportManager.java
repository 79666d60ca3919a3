/*
 * Keeps a running total of ad revenue in ZeusCache and, once that total reaches 0.01, sends it to
 * AnalyticsManager as a USD event and sets the stored total back to zero. The singleton holds no
 * state of its own. The running total lives only in the cache under one key, so it carries over
 * between calls for as long as ZeusCache keeps it. init only logs, and purchase revenue is
 * accepted but ignored.
 */
package com.cytenia.base.analytics.taichi;

import android.os.Bundle;

import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.common.cache.ZeusCache;
import com.cytenia.base.common.utils.LogUtils;

/**
 * Taichi 3.0 数据上报
 */
public class TaichiReportManager{

    private static final String TAG = TaichiReportManager.class.getName();

    /**
     * 3.0
     */
    private static final String KEY_TAICHI30_IAA_LTV = "taichi30_iaa_ltv";
    /**
     * Event name used when the threshold is reached; the value sent is the whole cached total, not
     * just the latest amount.
     */
    private static final String KEY_TOTAL_LTV_001 = "Total_Ads_Revenue_001";

    private static TaichiReportManager sInstance;
    private static final Object LOCK = new Object();

    private TaichiReportManager() {

    }

    public static TaichiReportManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new TaichiReportManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化 Taichi
     */
    public void init() {
        LogUtils.d(TAG, "init taichi analytics");
    }

    /**
     * 累计广告收益，达到 0.01 后上报并清零
     * @param adsRevenue 广告收益
     */
    public void saveAdsRevenue(double adsRevenue) {
        LogUtils.d(TAG, "[taichi saveAdsRevenue]" + adsRevenue);
        // Zero or negative amounts are dropped before the cache is touched, so they never lower
        // the stored total.
        if (adsRevenue > 0) {
            // taichi 3.0
            double cacheAdsLtv = ZeusCache.getInstance().getDouble(KEY_TAICHI30_IAA_LTV);
            // Example: a cached 0.004 plus a new 0.007 gives 0.011, which passes the 0.01 check
            // below and is reported as 0.011.
            double currentLtv = adsRevenue + cacheAdsLtv;
            LogUtils.d(TAG, "[saveAdsRevenue 3.0] adsRevenue = " + adsRevenue + "; cacheAdsLtv = " + cacheAdsLtv + "; currentLtv = " + currentLtv);
            // The sum is saved before the threshold check, so a total still below 0.01 carries
            // over to the next call.
            ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, currentLtv);
            if (currentLtv >= 0.01) {
                Bundle bundle = new Bundle();
                bundle.putDouble("value", currentLtv);
                bundle.putString("currency", "USD");
                AnalyticsManager.getInstance().logEvent(KEY_TOTAL_LTV_001, bundle);
                // Reset only after logEvent, so the next report counts just the revenue earned
                // after this one.
                ZeusCache.getInstance().saveDouble(KEY_TAICHI30_IAA_LTV, 0);
            }
        }
    }

    /**
     * 购买费用不做处理
     * @param purchaseRevenue 购买费用
     */
    public void savePurchaseRevenue(double purchaseRevenue) {
    }

    private boolean hasLog(String key) {
        LogUtils.d(TAG, "[hasLog] eventName = " + key + "  " + ZeusCache.getInstance().getBoolean(key));
        return ZeusCache.getInstance().getBoolean(key);
    }
}
