package com.cytenia.ads.analytics;

/**
 * 广告事件类型
 */
public interface AdsEvent {
    /**
     * 插屏请求事件
     */
    String EVENT_NAME_INTERSTITIAL_REQUEST = "ads_interstitial_request";

    /**
     * 插屏加载事件
     */
    String EVENT_NAME_INTERSTITIAL_LOADED = "ads_interstitial_loaded";

    /**
     * 插屏加载失败事件
     */
    String EVENT_NAME_INTERSTITIAL_LOADFAILED = "ads_interstitial_loadFailed";

    /**
     * 插屏展示事件
     */
    String EVENT_NAME_INTERSTITIAL_SHOW = "ads_interstitial_show";

    /**
     * 激励视频请求事件
     */
    String EVENT_NAME_RV_REQUEST = "ads_RV_request";

    /**
     * RV加载成功事件
     */
    String EVENT_NAME_RV_LOADED = "ads_RV_loaded";

    /**
     * RV加载失败事件
     */
    String EVENT_NAME_RV_LOADFAILED = "ads_RV_loadFailed";

    /**
     * RV展示事件
     */
    String EVENT_NAME_RV_SHOW = "ads_RV_show";

    /**
     * 无关闭回调的事件
     */
    String EVENT_NAME_NOCALLBACK = "ads_RV_no_close_callback";

    /**
     * 获得奖励的事件
     */
    String EVENT_NAME_RV_REWARDED = "ads_RV_rewarded";

    /**
     * 激励视频播完事件
     */
    String EVENT_NAME_RV_COMPLETE = "ads_RV_complete";

    /**
     * 原生广告请求事件
     */
    String EVENT_NAME_NATIVE_REQUEST = "ads_native_request";

    /**
     * 原生广告加载事件
     */
    String EVENT_NAME_NATIVE_LOADED = "ads_native_loaded";

    /**
     * 原生广告加载失败事件
     */
    String EVENT_NAME_NATIVE_LOADFAILED = "ads_native_loadFailed";

    /**
     * 原生广告展示事件
     */
    String EVENT_NAME_NATIVE_SHOW = "ads_native_show";

    /**
     * 广告展示异常错误事件
     */
    String EVENT_NAME_ADS_SHOW_ERROR = "ads_show_error";

    /**
     * 广告收益
     */
    String EVENT_NAME_REVENUE = "ads_revenue";

    /**
     * RI请求
     */
    String EVENT_NAME_RI_REQUEST = "ads_RI_request";
    /**
     * RI加载成功
     */
    String EVENT_NAME_RI_LOADED = "ads_RI_loaded";
    /**
     * RI加载失败
     */
    String EVENT_NAME_RI_LOADFAILED = "ads_RI_loadFailed";
    /**
     * RI展示
     */
    String EVENT_NAME_RI_SHOW = "ads_RI_show";
    /**
     * RI播放完成
     */
    String EVENT_NAME_RI_COMPLETE = "ads_RI_complete";
    /**
     * RV按钮显示事件
     */
    String EVENT_NAME_RV_BUTTON_SHOW = "ads_RVbutton_show";
    /**
     * RV按钮点击事件
     */
    String EVENT_NAME_RV_BUTTON_CLICK = "ads_RVbutton_click";
}
