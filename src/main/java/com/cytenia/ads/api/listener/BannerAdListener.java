/*
 * Host callbacks for banner show, hide, click and failure events.
 */
package com.cytenia.ads.api.listener;

/**
 * Banner广告监听器
 */
public interface BannerAdListener {
    void onAdShow();

    void onAdHide();

    void onAdClick();

    void onAdFailed(int code, String message);
}
