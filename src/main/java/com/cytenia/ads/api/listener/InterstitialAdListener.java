/*
 * Host callbacks for interstitial display, close, click and show errors.
 */
package com.cytenia.ads.api.listener;

/**
 * 插屏广告监听器
 */
public interface InterstitialAdListener {
    void onAdShow();

    void onAdClose();

    void onAdClick();

    void onAdShowError(int code, String message);
}
