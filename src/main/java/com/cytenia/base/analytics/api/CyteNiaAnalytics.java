/*
 * Singleton created on first use that forwards ad revenue, saved ad LTV and user properties to
 * AnalyticsManager, ZeusOSSDK and TaichiReportManager.
 */
package com.cytenia.base.analytics.api;

import com.cytenia.base.AnalyticsManager;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.taichi.TaichiReportManager;
import com.cytenia.base.api.AdPlatform;

/**
 * 数据统计对外接口
 */
public class CyteNiaAnalytics {

    private static final Object LOCK = new Object();

    private static CyteNiaAnalytics instance;

    private CyteNiaAnalytics() {
    }

    public static CyteNiaAnalytics getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CyteNiaAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * 广告收益上报 adjust
     */
    public void reportAdRevenueToAdjust(double revenue, String currency, AdPlatform adPlatform) {
        // Revenue, currency and platform are passed through unchanged.
        AnalyticsManager.getInstance().logAdRevenue(revenue, currency, adPlatform);
    }

    /**
     * 保存广告收益
     * @param valueMicros 收益 * 1000000
     */
    public void saveAdsLTV(long valueMicros) {
        ZeusOSSDK.getInstance().saveAdsLTV(valueMicros);
        // Converts micros to whole currency units for this report; for example, 2,500,000 micros
        // becomes 2.5. The call above receives the raw micros.
        TaichiReportManager.getInstance().saveAdsRevenue(valueMicros / 1000000d);
    }

    public void setUserProperty(String propertyName, String propertyValue) {
        AnalyticsManager.getInstance().setUserProperty(propertyName, propertyValue);
    }
}
