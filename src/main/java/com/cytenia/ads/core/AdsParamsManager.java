/*
 * Reads ad settings from the iaaParams JSON held by ZeusOSSDK and parses it again on every getter
 * call. A null parse result becomes an empty object, so a missing key gives null rather than
 * throwing.
 */
package com.cytenia.ads.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cytenia.base.ZeusOSSDK;
import com.cytenia.base.api.AdPlatform;

/**
 * 广告参数管理类: 广告位id和广告平台, 来自SDK配置的 iaaParams
 */
public class AdsParamsManager {

    private static JSONObject getParams() {
        JSONObject params = JSON.parseObject(ZeusOSSDK.getInstance().getIAAParams());
        return params != null ? params : new JSONObject();
    }

    /**
     * The match is exact and case-sensitive. For example, "max" gives MAX, while "MAX" or a
     * missing key gives null.
     */
    public static AdPlatform getAdPlatform() {
        String platform = getParams().getString("platform");
        for (AdPlatform adPlatform : AdPlatform.values()) {
            if (adPlatform.getValue().equals(platform)) {
                return adPlatform;
            }
        }
        return null;
    }

    public static String getBannerId() {
        return getParams().getString("bannerId");
    }

    public static String getInterstitialId() {
        return getParams().getString("interstitialId");
    }

    public static String getRewardVideoId() {
        return getParams().getString("rewardVideoId");
    }
}
