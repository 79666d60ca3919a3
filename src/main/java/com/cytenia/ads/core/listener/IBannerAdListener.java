/*
 * Plugin-side banner callbacks, which AdControl forwards one-to-one to BannerAdListener.
 */
package com.cytenia.ads.core.listener;

public interface IBannerAdListener {
    void onAdShow();

    void onAdHide();

    void onAdClick();

    void onAdFailed(int code, String message);
}
