/*
 * Builds analytics Bundles for ad lifecycle events and forwards them to ZeusOSSDK, through
 * onAdEvent or, for revenue, through onAdsRevenue. Each static method fills a fixed set of keys
 * from its arguments. Where the method doesn't fix the event name, the caller passes one, usually
 * an AdsEvent constant. The only state shared between calls is the last click time used to
 * throttle RV button click reports.
 */
package com.cytenia.ads.analytics;

import android.os.Bundle;

import com.cytenia.ads.core.AdsParamsManager;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.analytics.api.CyteNiaAnalytics;
import com.cytenia.base.api.AdPlatform;
import com.cytenia.base.common.utils.LogUtils;

/**
 * @Description: 广告事件打点管理类
 */
public class AdsEventManager {
    private static final String TAG = AdsEventManager.class.getName();

    /**
     * 上次上报RV按钮点击事件的时间
     */
    private static long lastReportTime = 0;

    /**
     * 广告加载情况事件(带时长)
     * @param eventName 事件名称
     * @param adUnitId 广告位id
     * @param duration 时长
     */
    public static void onAdsEventLoadedWithParams(String eventName, String adUnitId, int duration) {
        Bundle params = new Bundle();
        params.putString("adUnitId", adUnitId);
        // A duration of zero or less is left out, so the event then carries only adUnitId.
        if (duration > 0) {
            params.putInt("duration", duration);
        }
        ZeusOSSDK.getInstance().onAdEvent(eventName, params);
    }

    /**
     * 播完视频没有关闭回调的事件
     * @param network 广告网络
     */
    public static void onAdsEventNoCloseCallback(String network) {
        Bundle params = new Bundle();
        params.putString("network", network);
        ZeusOSSDK.getInstance().onAdEvent(AdsEvent.EVENT_NAME_NOCALLBACK, params);
    }

    /**
     * 广告事件(无参数)
     * @param eventName 事件名称
     */
    public static void onAdsEventNoParams(String eventName) {
        // No bundle is built; null is passed as the params.
        ZeusOSSDK.getInstance().onAdEvent(eventName, null);
    }

    /**
     * 广告事件(带参数)
     * @param eventName 事件名称
     * @param location 广告场景
     * @param network 广告网络
     */
    public static void onAdsEventWithParams(String eventName, String location, String network) {
        Bundle params = new Bundle();
        params.putString("location", location);
        params.putString("network", network);
        ZeusOSSDK.getInstance().onAdEvent(eventName, params);
    }

    /**
     * 广告收益打点事件
     * @param format 广告类型
     * @param adUnitId 广告ID
     * @param network 广告联盟
     * @param precisionType 精准度
     * @param valueMicros 收益
     * @param currency 货币单位
     */
    public static void onAdsRevenue(String format, String adUnitId, String network,
                                    String precisionType, long valueMicros, String currency) {
        AdPlatform adPlatform = AdsParamsManager.getAdPlatform();
        // Revenue arrives in micros and is divided by one million, so 2500 micros becomes 0.0025
        // in the given currency.
        CyteNiaAnalytics.getInstance().reportAdRevenueToAdjust(valueMicros / 1000000d, currency, adPlatform);

        // 累加广告LTV
        CyteNiaAnalytics.getInstance().saveAdsLTV(valueMicros);
        Bundle params = new Bundle();
        params.putString("format", format);
        params.putString("network", network);
        params.putString("adUnitId", adUnitId);
        // The same amount goes into the bundle twice: raw micros under valuemicros and the
        // converted amount under value.
        params.putInt("valuemicros", (int) valueMicros);
        params.putDouble("value", (valueMicros / 1000000d));
        params.putString("currency", currency);
        params.putString("precisionType", precisionType);
        // Sent through onAdsRevenue rather than onAdEvent, after the external report and the LTV
        // accumulation above.
        ZeusOSSDK.getInstance().onAdsRevenue(AdsEvent.EVENT_NAME_REVENUE, params);
    }

    /**
     * 上报广告存在未显示出来的错误
     * @param format 广告格式
     * @param errorCode 错误码
     */
    public static void onAdsShowError(String format, int errorCode) {
        Bundle params = new Bundle();
        params.putString("format", format);
        params.putInt("code", errorCode);
        ZeusOSSDK.getInstance().onAdEvent(AdsEvent.EVENT_NAME_ADS_SHOW_ERROR, params);
    }

    public static void onRVButtonEvent(String eventName, String location) {
        // Only click events are throttled; show and rewarded events reuse this method and are not
        // throttled. eventName must be non-null because equals is called on it.
        if (eventName.equals(AdsEvent.EVENT_NAME_RV_BUTTON_CLICK)) {
            long curTime = System.currentTimeMillis();
            // Elapsed time is truncated to whole seconds, so diff <= 3 blocks any click less than
            // 4000 ms after the previous one. The first click is measured from 0 and passes.
            int diff = (int) ((curTime - lastReportTime) / 1000);
            // The timestamp is updated before the check, so a suppressed click also restarts the
            // window. With clicks 3500 ms apart, only the first is reported.
            lastReportTime = curTime;

            // RV按钮点击事件两次上报间隔需超过3s
            if (diff <= 3) {
                LogUtils.d(TAG, "[RV button click report error]The interval between two clicks must be more than 3 seconds,current diff:"
                        + diff);
                return;
            }
        }
        Bundle params = new Bundle();
        params.putString("location", location);
        ZeusOSSDK.getInstance().onAdEvent(eventName, params);
    }
}
