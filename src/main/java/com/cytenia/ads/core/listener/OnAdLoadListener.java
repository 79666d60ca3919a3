/*
 * Result of one plugin load request, with the ad unit id given on failure.
 */
package com.cytenia.ads.core.listener;

/**
 * 广告加载回调
 */
public interface OnAdLoadListener {
    void onAdLoaded();

    void onAdError(String adUnitId, int code, String message);
}
